/*
 * Reads a channel string from a text entry inside the app's own installed package file. getChannel
 * opens the file at ApplicationInfo.sourceDir as a zip and scans entries for the first name
 * starting with AGENT_FILE. It passes that entry's stream to getAgentgame, which reads it fully
 * and decodes it as UTF-8. Any failure leaves the result as "", and the zip is closed in finally.
 */
package com.zenrotor.huounion.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.zenrotor.huounion.sdk.domain.NotProguard;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 从APK的META-INF中读取渠道
 */
@NotProguard
public class ChannelNewUtil {

    public static final String AGENT_FILE = "META-INF/huounion_channel.txt";

    @SuppressWarnings("resource")
    public static String getChannel(Context context) {
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        String ret = "";
        ZipFile zipFile = null;

        try {
            // sourceDir is the path of the app's base package file, which is a zip archive.
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipFile.entries();

            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                // This is a prefix match, so longer names beginning with AGENT_FILE also match.
                // The first match in zip entry order is read.
                if (entryName.startsWith(AGENT_FILE)) {

                    InputStream inputStream = null;
                    ByteArrayOutputStream outStream = null;
                    try {
                        outStream = new ByteArrayOutputStream();
                        inputStream = zipFile.getInputStream(entry);
                        ret = getAgentgame(inputStream, outStream);
                        // Stops scanning after a successful read. If reading throws, the loop
                        // continues with later entries.
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            outStream.close();
                            inputStream.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != zipFile) {
                    zipFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. The text is returned untrimmed, so a
     * trailing newline in the entry stays in the channel.
     */
    private static String getAgentgame(InputStream inputStream, ByteArrayOutputStream outStream) throws Exception {

        byte[] buffer = new byte[1024];
        int len = -1;

        while (-1 != (len = inputStream.read(buffer))) {
            outStream.write(buffer, 0, len);
            outStream.flush();
        }

        String agent = outStream.toString("utf-8");

        if (TextUtils.isEmpty(agent)) {
            agent = "";
        }
        return agent;
    }

}
