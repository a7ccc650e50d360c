/*
 * Unchecked counterpart of OpenApiCheckException, so callers need not declare it. It carries a
 * numeric code that is set either from an ERR constant or passed in directly.
 */
package com.melvitix.ynrcc.open.api.exception;

import lombok.NonNull;

/**
 * openApi异常
 */
public class OpenApiException extends RuntimeException {

    private int code;

    public OpenApiException(@NonNull ERR err) {
        super(err.message);
        this.code = err.code;
    }

    public OpenApiException(@NonNull int code, @NonNull String message) {
        super(message);
        this.code = code;
    }


    /**
     * The constants fall in two ranges: 1000–1002 for key setup and data encryption messages, and
     * 1101–1105 for invalid user fields and empty SDK arguments.
     */
    public static enum ERR {
        INIT_DES_SECRET_KEY(1000, "初始化密钥错误"),
        DES_ENCRYPT_ERR(1001, "加密数据出错"),
        DES_DECRYPT_ERR(1002, "解密数据出错"),

        USER_NAME(1101, "用户姓名不合法"),
        USER_IDNO(1102, "用户证件号码不合法"),
        USER_PHONE(1103, "用户手机号不合法"),
        USER_ACNO(1104, "用户银行卡号不合法"),

        SDK_INIT_ARGS_EMPTY(1105, "初始化SDK参数为空字符串错误");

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
