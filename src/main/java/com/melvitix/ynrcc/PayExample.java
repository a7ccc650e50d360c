/*
 * Command-line driver for the fast gateway pay API. With "sign", each later argument becomes a
 * field, and the fields are signed; the joined Plain text and its Signature are printed. With
 * "verify" and exactly two more arguments, the signature is checked against the text, and either
 * the parsed fields or the error message is printed.
 */
package com.melvitix.ynrcc;

import com.melvitix.ynrcc.open.api.exception.OpenApiCheckException;
import com.melvitix.ynrcc.open.api.pay.YNRCCFastGateWayPayApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Example: "sign key=value ..." signs the fields; "verify SIGNATURE TEXT" verifies a gateway notice.
 */
public class PayExample {

    public static void main(String[] args) throws OpenApiCheckException {
        if (args.length > 0 && args[0].equals("sign")) {
            Map<String, String> fields = new HashMap<>();
            for (int i = 1; i < args.length; i++) {
                // Limit 2 splits at the first '=' only, so "url=a=1" keeps "a=1" as its value. An
                // argument with no '=' becomes a key with an empty value.
                String[] pair = args[i].split("=", 2);
                fields.put(pair[0], pair.length > 1 ? pair[1] : "");
            }
            Map<String, String> signInfo = YNRCCFastGateWayPayApi.sign(fields);
            System.out.println("Plain: " + signInfo.get("Plain"));
            System.out.println("Signature: " + signInfo.get("Signature"));
        } else if (args.length == 3 && args[0].equals("verify")) {
            try {
                // A null result prints as "null". Only this branch catches OpenApiCheckException;
                // a signing failure leaves main as a thrown exception.
                System.out.println(YNRCCFastGateWayPayApi.verify(args[1], args[2]));
            } catch (OpenApiCheckException ex) {
                System.out.println(ex.getMessage());
            }
        } else {
            System.out.println("usage: sign key=value ... | verify SIGNATURE TEXT");
        }
    }
}
