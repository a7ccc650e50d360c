/*
 * Checked exception that carries a numeric error code along with its message. The nested ERR enum
 * pairs each code with a fixed message, and the constructors either copy both from an ERR constant
 * or take them directly. The signing code throws it with INSTANCE_KEY_STORE_FAIL when the key
 * store helper cannot be built, and with VERIFY_FAILED when a signature does not match.
 */
package com.melvitix.ynrcc.open.api.exception;

import lombok.NonNull;

/**
 * openApi 输入参数校验异常
 */
public class OpenApiCheckException extends Exception {

    private int code;

    public OpenApiCheckException(@NonNull ERR err) {
        super(err.message);
        this.code = err.code;
    }

    /**
     * Keeps the cause, so the underlying key store or signing failure stays in the stack trace.
     */
    public OpenApiCheckException(ERR err, Exception e) {
        super(err.getMessage(), e);
        this.code = err.code;
    }

    public OpenApiCheckException(@NonNull int code, @NonNull String message) {
        super(message);
        this.code = code;
    }

    /**
     * Each constant's message becomes the exception message, and its code is copied into the
     * exception's code field.
     */
    public static enum ERR {
        VERIFY_ERR(1111, "验签错误，详情请查看服务端报错日志"),
        BANK_PK_TYPE_NOT_RSA_ERR(1110, "初始化行方验签公钥失败，证书类型必须为RSA"),
        INIT_BANK_PK_ERR(1109, "初始化行方验签公钥失败"),
        SIGN_ERR(1108, "签名失败，详情请查看服务端报错日志"),
        PK_TYPE_NOT_RSA_ERR(1107, "初始化商户私钥失败，证书类型必须为RSA"),
        INIT_PK_ERR(1106, "初始化商户私钥失败"),
        INSTANCE_KEY_STORE_FAIL(1105, "证书容器初始化失败，请检查jks中是否存在签名商户证书和银行下发验签证书"),
        USER_ACNO(1104, "用户银行卡号不合法"),
        VERIFY_FAILED(2000, "验签失败，请检查jks下发的行方公钥证书是否匹配");

        private int code;

        private String message;

        private ERR(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return this.code;
        }

        public String getMessage() {
            return message;
        }
    }

}
