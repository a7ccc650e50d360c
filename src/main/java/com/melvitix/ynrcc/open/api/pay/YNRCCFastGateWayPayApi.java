/*
 * Builds signed request data and checks signed responses. sign flattens a parameter map into a
 * "key=value~~" string, has MerchantSignVerifyV2 sign it, and returns both under "Plain" and
 * "Signature". verify runs the reverse path: it checks the signature against the plain text first
 * and only then splits the text back into a map. Both depend on MerchantSignVerifyV2's static
 * initializer having loaded the key store on first use.
 */
package com.melvitix.ynrcc.open.api.pay;

import com.melvitix.ynrcc.open.api.exception.OpenApiCheckException;
import com.melvitix.ynrcc.open.api.pay.sign.MerchantSignVerifyV2;
import com.melvitix.ynrcc.open.api.service.YNRCCOpenServiceApi;

import java.util.HashMap;
import java.util.Map;

import lombok.NonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 快捷支付签名、验签
 */
public final class YNRCCFastGateWayPayApi {


    private static final Logger LOGGER = LoggerFactory.getLogger(YNRCCOpenServiceApi.class);

    /**
     * 商户签名 商户输入原文
     */
    public static Map<String, String> sign(@NonNull Map<String, String> originData)
        throws OpenApiCheckException {
        // Capacity 2 fits the two entries put below.
        Map<String, String> signInfoMap = new HashMap<>(2);
        //原文
        String origData = originalData(originData);
        signInfoMap.put("Plain", origData);
        //签名
        String signData = MerchantSignVerifyV2.merchantSignData_ABA(origData);
        signInfoMap.put("Signature", signData);
        return signInfoMap;
    }

    /**
     * 要求验签错误则抛出异常
     */
    public static Map<String, String> verify(@NonNull String signatureData, @NonNull String originalData)
        throws OpenApiCheckException {
        //验签
        boolean res = MerchantSignVerifyV2.merchantVerifyPayGate_ABA(signatureData, originalData);
        // A false result becomes VERIFY_FAILED (2000), so no map is returned for text that failed
        // verification.
        if (!res) {
            throw new OpenApiCheckException(OpenApiCheckException.ERR.VERIFY_FAILED);
        }
        //组成原始数据map
        return parseOriginalData(originalData);
    }


    /**
     * 组成原始数据
     */
    private static String originalData(Map<String, String> paraMap) {
        StringBuilder originalData = new StringBuilder();
        for (Map.Entry<String, String> entry : paraMap.entrySet()) {
            // Order follows the map's iteration order, and the signature covers the string exactly
            // as built. For example, {a=1, b=2} can give "a=1~~b=2~~", with a trailing separator.
            originalData.append(entry.getKey()).append("=").append(entry.getValue()).append("~~");
        }
        return originalData.toString();
    }

    /**
     * 解析"~~" 组成原始数据map
     */
    private static Map<String, String> parseOriginalData(@NonNull String originalData) {
        Map<String, String> originalParams = new HashMap<>();
        if (originalData.contains("~~")) {
            // split drops trailing empty strings, so the final "~~" yields no empty entry:
            // "a=1~~b=2~~" gives ["a=1", "b=2"].
            String[] originalKV = originalData.split("~~");
            for (String kv : originalKV) {
                // Limit 2 keeps later "=" signs in the value, so "k=x=y" maps k to "x=y". An entry
                // with no "=" maps to "".
                String[] pair = kv.split("=", 2);
                originalParams.put(pair[0], pair.length > 1 ? pair[1] : "");
            }
            return originalParams;
        } else {
            // Text without "~~" gives null rather than an empty map, so verify can return null
            // after a successful check.
            return null;
        }
    }
}
