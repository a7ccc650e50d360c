/*
 * Loads the JKS files that the build puts in target, all opened with store password
 * "merchant-store". Each test drives KeyStoreUtil_ABA or KeyStoreUtilV2 with a bad password, alias
 * or key type. It then checks which OpenApiCheckException code comes back, comparing messages
 * through assertCode.
 */
package com.melvitix.ynrcc.open.api.pay.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import com.melvitix.ynrcc.open.api.exception.OpenApiCheckException;
import com.melvitix.ynrcc.open.api.exception.OpenApiCheckException.ERR;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

/**
 * The error codes of the keystore helpers, on the keystores that the build makes.
 */
public class KeyStoreUtilTest {

    private static KeyStore load(String file) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream inputStream = new FileInputStream(file)) {
            keyStore.load(inputStream, "merchant-store".toCharArray());
        }
        return keyStore;
    }

    /**
     * Returns the caught exception so a test can inspect it further, as the wrong-password case
     * does with its cause.
     */
    private static OpenApiCheckException assertCode(ERR err, ThrowingRunnable call) {
        OpenApiCheckException ex = assertThrows(OpenApiCheckException.class, call);
        assertEquals(err.getMessage(), ex.getMessage());
        return ex;
    }

    @Test
    public void unreadableOrMissingKeyIsInitPkErr() throws Exception {
        KeyStoreUtil_ABA ks = new KeyStoreUtil_ABA(load("target/merchant.jks"));
        // A wrong key password makes getKey throw, so INIT_PK_ERR carries that exception as its
        // cause. The next two aliases yield no private key under "merchant-key" and give the same
        // code.
        assertNotNull(assertCode(ERR.INIT_PK_ERR, () -> ks.signDataRSA("merchant", "wrong-password", "a=1~~")).getCause());
        assertCode(ERR.INIT_PK_ERR, () -> ks.signDataRSA("paygate", "merchant-key", "a=1~~"));
        assertCode(ERR.INIT_PK_ERR, () -> ks.signDataRSA("nobody", "merchant-key", "a=1~~"));
    }

    @Test
    public void missingCertificateIsInitBankPkErrOrFalse() throws Exception {
        KeyStore keyStore = load("target/merchant.jks");
        // A real merchant signature, so the failures below come only from the missing "nobody"
        // alias.
        String signature = new KeyStoreUtil_ABA(keyStore).signDataRSA("merchant", "merchant-key", "a=1~~");
        assertCode(ERR.INIT_BANK_PK_ERR, () -> new KeyStoreUtil_ABA(keyStore).verifyDataRSA("nobody", signature, "a=1~~"));
        // The same missing-certificate lookup that raises INIT_BANK_PK_ERR above is reported as
        // plain false by the V2 subclass.
        assertFalse(new KeyStoreUtilV2(keyStore).verifyDataRSA("nobody", signature, "a=1~~"));
    }

    @Test
    public void nonRsaKeysAreRefused() throws Exception {
        KeyStoreUtil_ABA ks = new KeyStoreUtil_ABA(load("target/test-ec.jks"));
        assertCode(ERR.PK_TYPE_NOT_RSA_ERR, () -> ks.signDataRSA("ec", "merchant-key", "a=1~~"));
        // The key type is checked before the signature is decoded, so the placeholder "AAAA" never
        // gets as far as verification.
        assertCode(ERR.BANK_PK_TYPE_NOT_RSA_ERR, () -> ks.verifyDataRSA("ec", "AAAA", "a=1~~"));
    }
}
