/*
 * Drives YNRCCFastGateWayPayApi end to end. Merchant signatures are checked with
 * MerchantSignVerifyV2, and gateway notices are signed by PayGateway with the gateway key. The
 * tests cover joining fields into key=value~~ text, parsing a verified notice back into fields,
 * and rejecting changed text or the wrong signer with VERIFY_FAILED.
 */
package com.melvitix.ynrcc.open.api.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.melvitix.ynrcc.open.api.exception.OpenApiCheckException;
import com.melvitix.ynrcc.open.api.pay.sign.MerchantSignVerifyV2;

import gateway.PayGateway;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class YNRCCFastGateWayPayApiTest {

    @Test
    public void signJoinsEveryFieldAndSignsWithTheMerchantKey() throws Exception {
        Map<String, String> fields = new HashMap<>();
        fields.put("orderId", "20261217001");
        fields.put("amount", "9.99");
        Map<String, String> signInfo = YNRCCFastGateWayPayApi.sign(fields);
        String plain = signInfo.get("Plain");
        // The fields come from a HashMap, so their order in Plain is not fixed. Equal length plus
        // both segments being present proves the text holds exactly these two, each ending in
        // "~~".
        assertEquals("orderId=20261217001~~amount=9.99~~".length(), plain.length());
        assertTrue(plain.contains("orderId=20261217001~~") && plain.contains("amount=9.99~~"));
        // Verifying under the merchant's own certificate shows the signature was made with the
        // merchant key over the same Plain text.
        assertTrue(MerchantSignVerifyV2.merchantVerifySelf_ABA(signInfo.get("Signature"), plain));
    }

    @Test
    public void verifyReturnsTheFieldsOfAGatewayNotice() throws Exception {
        // Values with '=', '?' and non-ASCII characters must come back unchanged, so parsing
        // splits only at the first '=' of each segment and hashes UTF-8 bytes.
        String notice = "orderId=20261217001~~name=张三~~url=https://shop/?a=1~~";
        Map<String, String> fields = YNRCCFastGateWayPayApi.verify(PayGateway.sign(notice), notice);
        Map<String, String> expected = new HashMap<>();
        expected.put("orderId", "20261217001");
        expected.put("name", "张三");
        expected.put("url", "https://shop/?a=1");
        assertEquals(expected, fields);
        // A correctly signed text with no "~~" terminator verifies but yields null rather than a
        // field map.
        assertNull(YNRCCFastGateWayPayApi.verify(PayGateway.sign("status=SUCCESS"), "status=SUCCESS"));
    }

    @Test
    public void verifyRejectsAlteredTextAndOtherKeys() throws Exception {
        String notice = "orderId=20261217001~~amount=9.99~~";
        String gatewaySignature = PayGateway.sign(notice);
        String merchantSignature = MerchantSignVerifyV2.merchantSignData_ABA(notice);
        // The first pair has a valid gateway signature over text with the amount changed. The
        // second has an honest text signed with the merchant key instead of the gateway key. Both
        // must fail with VERIFY_FAILED.
        for (String[] signed : new String[][] {{gatewaySignature, notice.replace("9.99", "0.01")},
            {merchantSignature, notice}}) {
            OpenApiCheckException ex = assertThrows(OpenApiCheckException.class,
                () -> YNRCCFastGateWayPayApi.verify(signed[0], signed[1]));
            assertEquals(OpenApiCheckException.ERR.VERIFY_FAILED.getMessage(), ex.getMessage());
        }
    }
}
