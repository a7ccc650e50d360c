/*
 * Lets callers get a plain false instead of a thrown error when verification fails.
 */
package com.melvitix.ynrcc.open.api.pay.sign;

import com.melvitix.ynrcc.open.api.exception.OpenApiCheckException;

import java.security.KeyStore;
import java.security.KeyStoreException;

/**
 * KeyStoreUtil_ABA whose verification reports every failure as false instead of an exception.
 */
public class KeyStoreUtilV2 extends KeyStoreUtil_ABA {

    public KeyStoreUtilV2(KeyStore keyStore) throws KeyStoreException {
        super(keyStore);
    }

    @Override
    public boolean verifyDataRSA(String alias, String signData, String orgData) {
        try {
            return super.verifyDataRSA(alias, signData, orgData);
        } catch (OpenApiCheckException | RuntimeException ex) {
            return false;
        }
    }
}
