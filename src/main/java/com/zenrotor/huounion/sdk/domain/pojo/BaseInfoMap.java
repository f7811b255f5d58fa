/*
 * Holds one BaseInfoMap shared by the whole process through the nested holder class, wrapping a
 * single PhoneInfo value.
 */
package com.zenrotor.huounion.sdk.domain.pojo;

import com.zenrotor.huounion.sdk.util.PhoneInfo;

public class BaseInfoMap {

    private PhoneInfo data;

    public static class SingletonHolder {
        private static BaseInfoMap instance = new BaseInfoMap();
    }

    public static BaseInfoMap getInstance() {
        return SingletonHolder.instance;
    }
}
