/*
 * Adds an MD5 signature to each form request before it is sent. The signature is built from the
 * decoded field values and the client key held by PhoneInfoMap. E.g. fields b=2 and a=1 with key K
 * sign the text "a=1&b=2K".
 */
package com.zenrotor.huounion.sdk.util;

import com.zenrotor.huounion.sdk.okhttp3.FormBody;
import com.zenrotor.huounion.sdk.okhttp3.Interceptor;
import com.zenrotor.huounion.sdk.okhttp3.Request;
import com.zenrotor.huounion.sdk.okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Signs each form request: the fields but "sign", sorted by name, joined as name=value with "&",
 * followed directly by the app's client key, MD5 in lower-case hex, added as the field "sign".
 * Requests without a form body pass unchanged.
 */
public class SignInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!(request.body() instanceof FormBody)) {
            return chain.proceed(request);
        }
        FormBody form = (FormBody) request.body();
        FormBody.Builder signed = new FormBody.Builder();
        List<String[]> fields = new ArrayList<>();
        for (int i = 0; i < form.size(); i++) {
            // A sign field that is already present is dropped, so it is neither sent twice nor
            // part of its own signature.
            if ("sign".equals(form.name(i))) {
                continue;
            }
            fields.add(new String[]{form.name(i), form.value(i)});
            // The copy keeps each field's encoded form, so the sent body keeps its encoding while
            // the signature uses the decoded text.
            signed.addEncoded(form.encodedName(i), form.encodedValue(i));
        }
        signed.add("sign", sign(fields));
        return chain.proceed(request.newBuilder().method(request.method(), signed.build()).build());
    }

    private static String sign(List<String[]> fields) {
        Collections.sort(fields, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                // Only names are compared; Collections.sort is stable, so fields with the same
                // name keep their order.
                return a[0].compareTo(b[0]);
            }
        });
        StringBuilder sb = new StringBuilder();
        for (String[] field : fields) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(field[0]).append('=').append(field[1]);
        }
        String clientKey = PhoneInfoMap.getInstance().getClientKey();
        // A missing client key adds nothing, so the signature covers the fields alone.
        sb.append(clientKey == null ? "" : clientKey);
        return MD5.md5(sb.toString());
    }
}
