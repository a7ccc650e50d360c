package com.melvitix.ynrcc.open.api.pay.sign;

import com.melvitix.ynrcc.open.api.exception.OpenApiCheckException;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;

/**
 * Signs and verifies with the keys of a loaded JKS keystore: SHA256withRSA over the text's UTF-8
 * bytes, the signature as standard Base64 text. Failures are OpenApiCheckException codes.
 */
public class KeyStoreUtil_ABA {

    private static final String ALGORITHM = "SHA256withRSA";

    private final KeyStore keyStore;

    public KeyStoreUtil_ABA(KeyStore keyStore) throws KeyStoreException {
        this.keyStore = keyStore;
    }

    public String signDataRSA(String alias, String password, String data) throws OpenApiCheckException {
        KeyInfo keyInfo = new KeyInfo();
        keyInfo.setAlias(alias);
        try {
            keyInfo.setKey(keyStore.getKey(alias, password.toCharArray()));
        } catch (Exception ex) {
            throw new OpenApiCheckException(OpenApiCheckException.ERR.INIT_PK_ERR, ex);
        }
        // A missing alias, or one that holds only a certificate, has no key.
        if (keyInfo.getKey() == null) {
            throw new OpenApiCheckException(OpenApiCheckException.ERR.INIT_PK_ERR);
        }
        if (!(keyInfo.getKey() instanceof RSAPrivateKey)) {
            throw new OpenApiCheckException(OpenApiCheckException.ERR.PK_TYPE_NOT_RSA_ERR);
        }
        try {
            Signature signature = Signature.getInstance(ALGORITHM);
            signature.initSign((RSAPrivateKey) keyInfo.getKey());
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (Exception ex) {
            throw new OpenApiCheckException(OpenApiCheckException.ERR.SIGN_ERR, ex);
        }
    }

    /**
     * False when the signature does not match. A signature that cannot be checked at all, such as
     * text that is not Base64, is VERIFY_ERR.
     */
    public boolean verifyDataRSA(String alias, String signData, String orgData) throws OpenApiCheckException {
        CertificateInfo certificateInfo = new CertificateInfo();
        certificateInfo.setAlias(alias);
        try {
            certificateInfo.setCertificate(keyStore.getCertificate(alias));
        } catch (KeyStoreException ex) {
            throw new OpenApiCheckException(OpenApiCheckException.ERR.INIT_BANK_PK_ERR, ex);
        }
        if (certificateInfo.getCertificate() == null) {
            throw new OpenApiCheckException(OpenApiCheckException.ERR.INIT_BANK_PK_ERR);
        }
        PublicKey publicKey = certificateInfo.getCertificate().getPublicKey();
        if (!(publicKey instanceof RSAPublicKey)) {
            throw new OpenApiCheckException(OpenApiCheckException.ERR.BANK_PK_TYPE_NOT_RSA_ERR);
        }
        try {
            Signature signature = Signature.getInstance(ALGORITHM);
            signature.initVerify(publicKey);
            signature.update(orgData.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getDecoder().decode(signData));
        } catch (Exception ex) {
            throw new OpenApiCheckException(OpenApiCheckException.ERR.VERIFY_ERR, ex);
        }
    }
}
