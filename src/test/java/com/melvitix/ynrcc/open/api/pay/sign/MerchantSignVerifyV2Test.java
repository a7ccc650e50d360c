/*
 * Exercises MerchantSignVerifyV2's signing and verification pairs; the _ABA variant throws where
 * the other returns false. The merchant key must verify under the merchant certificate, and only
 * the gateway's key under the paygate one. Another test loads the class afresh with a settings
 * file whose key_password is blank and expects static initialisation to fail.
 */
package com.melvitix.ynrcc.open.api.pay.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import cn.hutool.core.util.StrUtil;

import com.melvitix.ynrcc.open.api.exception.OpenApiCheckException;

import gateway.PayGateway;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.slf4j.LoggerFactory;

public class MerchantSignVerifyV2Test {

    private static final String TEXT = "orderId=20261217001~~amount=9.99~~";

    @Test
    public void merchantSignaturesVerifyUnderTheMerchantCertificate() throws Exception {
        String signature = MerchantSignVerifyV2.merchantSignData(TEXT);
        // SHA256withRSA with PKCS#1 v1.5 padding is deterministic, so both signing paths give the
        // identical Base64 string for the same key and text.
        assertEquals(signature, MerchantSignVerifyV2.merchantSignData_ABA(TEXT));
        assertTrue(MerchantSignVerifyV2.merchantVerifySelf(signature, TEXT));
        assertTrue(MerchantSignVerifyV2.merchantVerifySelf_ABA(signature, TEXT));
        // Appending one character changes the hashed bytes, so the signature no longer matches and
        // the result is false, not an exception.
        assertFalse(MerchantSignVerifyV2.merchantVerifySelf_ABA(signature, TEXT + "x"));
    }

    @Test
    public void payGateVerificationAcceptsOnlyTheGatewayKey() throws Exception {
        String gatewaySignature = PayGateway.sign(TEXT);
        String merchantSignature = MerchantSignVerifyV2.merchantSignData(TEXT);
        assertTrue(MerchantSignVerifyV2.merchantVerifyPayGate(gatewaySignature, TEXT));
        assertTrue(MerchantSignVerifyV2.merchantVerifyPayGate_ABA(gatewaySignature, TEXT));
        // A merchant-key signature fails under the paygate certificate. Both variants return false
        // rather than throwing, because a mismatch is not an error.
        assertFalse(MerchantSignVerifyV2.merchantVerifyPayGate(merchantSignature, TEXT));
        assertFalse(MerchantSignVerifyV2.merchantVerifyPayGate_ABA(merchantSignature, TEXT));
    }

    @Test
    public void signatureThatIsNotBase64IsFalseOrVerifyErr() {
        // Text that is not Base64 cannot be decoded at all. The plain variant reports this as
        // false, while the _ABA variant raises VERIFY_ERR.
        assertFalse(MerchantSignVerifyV2.merchantVerifyPayGate("not base64!", TEXT));
        OpenApiCheckException ex = assertThrows(OpenApiCheckException.class,
            () -> MerchantSignVerifyV2.merchantVerifyPayGate_ABA("not base64!", TEXT));
        assertEquals(OpenApiCheckException.ERR.VERIFY_ERR.getMessage(), ex.getMessage());
    }

    @Test
    public void blankSettingStopsTheClassFromLoading() throws Exception {
        Path settings = Files.createTempDirectory("settings");
        // The settings file sits in the first URL of the new loader, so the class reads this file
        // with its empty key_password.
        Files.write(settings.resolve("payment_merchant.properties"),
            "development=no\nkey_password=\nkey_alias=merchant\nalias_paygate=paygate\n".getBytes(StandardCharsets.UTF_8));
        // The class's own code location plus hutool and SLF4J go in, so the isolated loader can
        // resolve what the class needs.
        URL[] urls = {settings.toUri().toURL(), location(MerchantSignVerifyV2.class), location(StrUtil.class),
            location(LoggerFactory.class)};
        // A null parent leaves only the bootstrap loader above, so this is a second copy of the
        // class and its static setup runs again. Try-with-resources closes the loader's open jars
        // afterwards.
        try (URLClassLoader loader = new URLClassLoader(urls, null)) {
            // Initialising the class with true makes its static block run now, and the failure
            // surfaces as an Error carrying the key_password message.
            Error error = assertThrows(Error.class, () -> Class.forName(MerchantSignVerifyV2.class.getName(), true, loader));
            assertEquals("请检查私钥证书的密码配置 key_password ，目前为空", error.getMessage());
        }
    }

    /**
     * The code source location is the jar or classes directory that the given class was loaded
     * from.
     */
    private static URL location(Class<?> type) {
        return type.getProtectionDomain().getCodeSource().getLocation();
    }
}
