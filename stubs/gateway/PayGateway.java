/*
 * Stand-in for the bank's fast-payment gateway, which cannot be had here; not the real gateway.
 * Signs a notice text with the gateway's own key (target/gateway.jks, made by gateway-keys.sh):
 * SHA256withRSA over the text's UTF-8 bytes, as standard Base64. Run from the project root:
 * java stubs/gateway/PayGateway.java 'orderId=1~~status=SUCCESS~~'
 */
package gateway;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;

public class PayGateway {

    public static String sign(String notice) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream inputStream = new FileInputStream("target/gateway.jks")) {
            keyStore.load(inputStream, "gateway-store".toCharArray());
        }
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign((PrivateKey) keyStore.getKey("paygate", "gateway-key".toCharArray()));
        signature.update(notice.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    public static void main(String[] args) throws Exception {
        System.out.println(sign(args[0]));
    }
}
