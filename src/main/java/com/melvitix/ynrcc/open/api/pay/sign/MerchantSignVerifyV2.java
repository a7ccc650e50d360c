/*
 * Loads one JKS key store, from a path given in the payment_merchant resource bundle, and signs or
 * verifies data with it. The static initializer reads and checks the required settings, then loads
 * the store once into a shared static field. Each public method wraps that same store in a new
 * KeyStoreUtilV2 or KeyStoreUtil_ABA helper and passes it an alias and data. A blank setting or a
 * failed load throws Error during class initialization, after which the class cannot be used.
 */
package com.melvitix.ynrcc.open.api.pay.sign;

import cn.hutool.core.util.StrUtil;

import com.melvitix.ynrcc.open.api.exception.OpenApiCheckException;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.ResourceBundle;

import lombok.NonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 商户签名 V2版本（jks只加载一次）
 *
 */
public class MerchantSignVerifyV2 {

    private final static Logger log = LoggerFactory.getLogger(MerchantSignVerifyV2.class);

    //密钥管理
    private static KeyStore keyStore;

    //读取配置文件
    private static ResourceBundle rb = ResourceBundle.getBundle("payment_merchant");


    static {
        //是否debug模式
        String development = rb.getString("development");
        // Debug logging is on only when the development value equals "yes" exactly. rb.getString
        // throws MissingResourceException for an absent key, so every key read here must exist in
        // the bundle.
        boolean isDebug = false;
        if (StrUtil.isNotBlank(development) && development.equals("yes")) {
            isDebug = true;
        }
        if (isDebug) {
            log.debug("Debug==> begin 初始化jks");
        }

        // These three values are only checked here for blankness; the sign and verify methods read
        // them again from the bundle on each call.
        String password = rb.getString("key_password");
        String keyAlias = rb.getString("key_alias");
        String aliasPaygate = rb.getString("alias_paygate");
        if (StrUtil.isBlank(password)) {
            throw new Error("请检查私钥证书的密码配置 key_password ，目前为空");
        }
        if (StrUtil.isBlank(keyAlias)) {
            throw new Error("请检查私钥证书的别名配置 keyAlias ，目前为空");
        }
        if (StrUtil.isBlank(aliasPaygate)) {
            throw new Error("请检查行方下发公钥证书的别名配置 alias_paygate ，目前为空");
        }
        //加载jks
        String cafile = rb.getString("cafile");
        if (StrUtil.isBlank(cafile)) {
            throw new Error("请检查jks文件路径配置 cafile ，目前为空");
        }
        String store_password = rb.getString("store_password");
        if (StrUtil.isBlank(store_password)) {
            throw new Error("证书容器密码为空错误");
        }
        char[] pass = store_password.toCharArray();
        // try-with-resources closes the stream whether loading succeeds or fails; cafile is opened
        // as a file system path.
        try (InputStream inputStream = new FileInputStream(cafile);) {
            keyStore = KeyStore.getInstance("JKS");
            keyStore.load(inputStream, pass);
        } catch (Exception ex) {
            // Wrapping the failure in Error makes class initialization fail, so later references
            // to the class fail too.
            throw new Error("证书容器加载错误，请检查JKS证书容器相关配置（路径和jks容器本身或者密码是否无误)", ex);
        }

        if (isDebug) {
            log.debug("Debug==> end");
        }
    }

    //商户签名 商户输入原文
    public static String merchantSignData(String data) throws OpenApiCheckException {

        String password = rb.getString("key_password");
        String keyAlias = rb.getString("key_alias");

        KeyStoreUtilV2 ks = null;
        try {
            // A new helper wraps the shared store on each call.
            ks = new KeyStoreUtilV2(keyStore);
        } catch (Exception ex) {
            //返回统一异常
            throw new OpenApiCheckException(OpenApiCheckException.ERR.INSTANCE_KEY_STORE_FAIL, ex);
        }
        return ks.signDataRSA(keyAlias, password, data);

    }

    //商户签名 商户输入原文
    public static String merchantSignData_ABA(@NonNull String data) throws OpenApiCheckException {

        // Reread per call; the static initializer has already required both values to be
        // non-blank.
        String password = rb.getString("key_password");
        String keyAlias = rb.getString("key_alias");

        KeyStoreUtil_ABA ks = null;
        try {
            ks = new KeyStoreUtil_ABA(keyStore);
        } catch (Exception ex) {
            //返回统一异常
            throw new OpenApiCheckException(OpenApiCheckException.ERR.INSTANCE_KEY_STORE_FAIL, ex);
        }
        return ks.signDataRSA(keyAlias, password, data);

    }

    //币行网关验签
    public static boolean merchantVerifyPayGate(String signData, String orgData) {
        // This is the bundle key name, not the alias itself; rb.getString below turns it into the
        // configured gateway certificate alias.
        String alias = "alias_paygate";

        KeyStoreUtilV2 ks = null;
        try {
            ks = new KeyStoreUtilV2(keyStore);
        } catch (Exception ex) {
            // Failing to build the helper returns false here, whereas merchantVerifyPayGate_ABA
            // throws INSTANCE_KEY_STORE_FAIL.
            return false;
        }
        return ks.verifyDataRSA(rb.getString(alias), signData, orgData);
    }

    //币行网关验签
    public static boolean merchantVerifyPayGate_ABA(@NonNull String signData, @NonNull String orgData)
            throws OpenApiCheckException {
        String alias = "alias_paygate";

        KeyStoreUtil_ABA ks = null;
        try {
            ks = new KeyStoreUtil_ABA(keyStore);
        } catch (KeyStoreException e) {
            // Keeps the KeyStoreException as the cause; YNRCCFastGateWayPayApi.verify lets this
            // propagate to its caller.
            throw new OpenApiCheckException(OpenApiCheckException.ERR.INSTANCE_KEY_STORE_FAIL, e);
        }
        return ks.verifyDataRSA(rb.getString(alias), signData, orgData);
    }

    //商户自我验签
    public static boolean merchantVerifySelf(String signData, String orgData) {
        // The static initializer never reads the "mykey" bundle key, so if it is absent, getString
        // throws MissingResourceException at call time.
        String alias = "mykey";

        KeyStoreUtilV2 ks = null;
        try {
            ks = new KeyStoreUtilV2(keyStore);
        } catch (Exception ex) {
            return false;
        }
        return ks.verifyDataRSA(rb.getString(alias), signData, orgData);
    }

    //商户自我验签
    public static boolean merchantVerifySelf_ABA(String signData, String orgData) throws OpenApiCheckException {
        // "alias_key" is not among the keys checked at class load, so it must also be present in
        // the bundle for this call to succeed.
        String alias = "alias_key";

        KeyStoreUtil_ABA ks = null;
        try {
            ks = new KeyStoreUtil_ABA(keyStore);
        } catch (Exception ex) {
            // Any failure to build the helper gives false here, even though the method declares
            // OpenApiCheckException.
            return false;
        }
        return ks.verifyDataRSA(rb.getString(alias), signData, orgData);
    }
}
