package com.zenrotor.huounion.sdk.util.stream;

import com.zenrotor.huounion.sdk.app.AppContextHelper;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.channels.FileChannel;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * io流相关操作类
 */
public class StreamUtil {

    public static final String CLASS_NAME = "StreamUtil";

    private static final int BUFFER_SIZE = 8192; // 8KB

    /**
     * 关闭流，并自动忽略关闭时抛出来的io异常
     * 
     * @param target
     * @param <I>
     */
    public static <I extends Closeable> void close(I target) {
        // A null target is a no-op. Only IOException is swallowed; a runtime exception from close
        // still propagates.
        if (target != null) {
            try {
                target.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * 把来源缓冲区流的数据批量传输到输出缓冲区流<br>
     * 该方法会使用{@link #BUFFER_SIZE 8KB} 作为读取的缓冲区大小<br>
     * <b>- 方法内部不会关闭缓冲区流</b>
     * 
     * @param source
     *            数据来源缓冲区
     * @param target
     *            数据输出缓冲区
     * @throws IOException
     */
    public static void io(final InputStream source, final OutputStream target) throws IOException {
        io(source, target, -1);
    }

    /**
     * 
     * 把来源缓冲区流的数据批量传输到输出缓冲区流<br>
     * 缓冲区大小为-1时使用{@link #BUFFER_SIZE 8KB} 作为读取的缓冲区大小<br>
     * <b>- 方法内部不会关闭缓冲区流</b>
     * 
     * @param source
     *            数据来源缓冲区
     * @param target
     *            数据输出缓冲区
     * @param buffer
     *            读取的缓冲区大小
     */
    public static void io(final InputStream source, final OutputStream target, int buffer) throws IOException {
        // Only -1 selects the default. Any other value is used as given for the array length.
        if (buffer == -1) buffer = BUFFER_SIZE;
        byte[] buff = new byte[buffer];
        int rc;
        while ((rc = source.read(buff)) > 0)
            target.write(buff, 0, rc);
    }
    
    //每次写入后回调，参数为本次写入的字节数
    public interface SerialCallback {
    	boolean onWrite(int count);
    }
	
	//最后一个参数为一个回调接口，实现该接口的onWrite方法（返回true时停止写入，否则继续写入）
	public static boolean io(OutputStream out,final InputStream in,final SerialCallback cb) {
		final byte[] buff = new byte[BUFFER_SIZE];
		int rc;
		try {
			// The callback runs only after a non-empty write, so it never receives zero. Returning
			// true from it stops the copy before the next read.
			do {
				rc = in.read(buff);
				if (rc <= 0) {
					return true;
				}
				out.write(buff, 0, rc);
			} while (!cb.onWrite(rc));
		}
		catch (IOException e) {
			// Data already written stays in out. False only tells the caller that the copy was cut
			// short.
			return false;
		}
		return true;
	}

    /**
     * 把来源缓冲区流的数据批量传输到输出缓冲区流<br>
     * 该方法会使用 4096 个字符作为读取的缓冲区大小<br>
     * <b>- 方法内部不会关闭缓冲区流</b>
     * 
     * @param source
     *            数据来源缓冲区
     * @param target
     *            数据输出缓冲区
     * @throws IOException
     */
    public static void io(final Reader source, final Writer target) throws IOException {
        io(source, target, -1);
    }

    /**
     * 把来源缓冲区流的数据批量传输到输出缓冲区流<br>
     * 缓冲区大小为-1时使用 4096 个字符作为读取的缓冲区大小<br>
     * <b>- 方法内部不会关闭缓冲区流</b>
     * 
     * @param source
     *            数据来源缓冲区
     * @param target
     *            数据输出缓冲区
     * @param buffer
     *            读取缓冲区大小
     * @throws IOException
     */
    public static void io(final Reader source, final Writer target, int buffer) throws IOException {
        // BUFFER_SIZE >> 1 gives 4096 chars, half the element count of the byte buffer.
        if (buffer == -1) buffer = BUFFER_SIZE >> 1;
        char[] buff = new char[buffer];
        int rc;
        while ((rc = source.read(buff)) >= 0)
            target.write(buff, 0, rc);
    }

    /**
     * 创建并返回安全输出流（所有输出均加锁）<br>
     * <b>- 方法内部不会关闭传入的 <code>output</code> 缓冲区流</b>
     * 
     * @param output
     *            输出缓冲流
     * @return 安全输出流
     */
    public static OutputStream synchronizedOutputStream(final OutputStream output) {
        return new SynchronizedOutputStream(output);
    }

    /**
     * 创建并返回安全输出流（所有输出均<b>在指定资源上加锁</b>）<br>
     * <b>- 方法内部不会关闭传入的 <code>output</code> 缓冲区流</b>
     * 
     * @param output
     *            输出缓冲流
     * @return 安全输出流
     */
    public static OutputStream synchronizedOutputStream(final OutputStream output, final Object lockResource) {
        return new SynchronizedOutputStream(output, lockResource);
    }

    /**
     * 读取流中的所有文本，该方法将反复调用 {@link Reader#read(char[])} 方法直到读取到 {@code -1}为止
     * 
     * @param source
     *            输入流
     * @return 文本
     * @throws IOException
     * @throws NullPointerException
     *             , 如果输入流为null
     */
    public static String readText(final InputStream source) throws IOException {
        return readText(source, null, -1);
    }

    /**
     * 读取以特定编码的文本文件，该方法将反复调用 {@link Reader#read(char[])} 方法直到读取到 {@code -1}为止
     * 
     * @param source
     *            输入流
     * @param charset
     *            文本编码
     * @return 文本
     * @throws IOException
     * @throws NullPointerException
     *             , 如果输入流为null
     */
    public static String readText(final InputStream source, final String charset) throws IOException {
        return readText(source, charset, -1);
    }

    /**
     * 读取以特定编码的文本文件，该方法将反复调用 {@link Reader#read(char[])} 方法直到读取到 {@code -1}为止
     * 
     * @param source
     *            输入流
     * @param charset
     *            文本编码
     * @param buffer
     *            缓冲区大小
     * @return 文本
     * @throws IOException
     * @throws NullPointerException
     *             , 如果输入流为null
     */
    public static String readText(final InputStream source, final String charset, final int buffer) throws IOException {
        // A null charset means the platform default charset. The reader wraps source without being
        // closed, so the caller still owns and must close the stream.
        return readText((charset == null) ? new InputStreamReader(source) : new InputStreamReader(source, charset), buffer);
    }

    /**
     * 读取流中的所有文本，该方法将反复调用 {@link Reader#read(char[])} 方法直到读取到 {@code -1}为止
     * 
     * @param source
     *            流
     * @return 文本
     * @throws IOException
     *             {@link Reader} 读取时发生的错误
     * @throws NullPointerException
     *             , source 为null时抛出
     */
    public static String readText(final Reader source) throws IOException {
        return readText(source, -1);
    }

    /**
     * 读取流中的所有文本，该方法将反复调用 {@link Reader#read(char[])} 方法直到读取到 {@code -1}为止
     * 
     * @param source
     *            流
     * @param buffer
     *            缓冲区大小
     * @return 文本
     * @throws IOException
     *             {@link Reader} 读取时发生的错误
     * @throws NullPointerException
     *             , source 为null时抛出
     */
    public static String readText(final Reader source, final int buffer) throws IOException {
        final StringWriter tmp = new StringWriter();
        io(source, tmp, buffer);
        return tmp.toString();
    }

    /**
     * 用jdk自带的ByteArrayOutputStream读取到 byte[]
     * 
     * @param input
     *            inputStream对象
     * @return 返回一个byte数组
     * @throws IOException
     */
    public static byte[] toByteArray(InputStream input) throws IOException {
        // The whole stream is held in memory, and the input is left open for the caller to close.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        StreamUtil.copy(input, output);
        return output.toByteArray();
    }

    /**
     * 把输入流的数据复制到输出流
     * 
     * @param input
     *            inputStream对象
     * @param output
     *            outputStream对象
     * @return 复制的字节数，超过int范围时返回-1
     * @throws IOException
     */
    public static int copy(InputStream input, OutputStream output)
            throws IOException {
        long count = copyLarge(input, output);
        // All bytes are still written; only the count is lost. A 3 GB copy returns -1, while
        // exactly 2147483647 bytes still returns that value.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    /**
     * @param input
     *            数据来源InputStream
     * @param output
     *            数据输出ouputStream
     * @return 返回的是一个long数，为读取了多少个byte
     * @throws IOException
     */
    public static long copyLarge(InputStream input, OutputStream output)
            throws IOException {
        int size = BUFFER_SIZE;

        // 比默认缓冲区小的文件流使用文件大小作为缓冲区大小
        if (input instanceof FileInputStream) {
            // getChannel and size do not move the read position, so the copy below still starts
            // where the stream currently is.
            FileInputStream fis = (FileInputStream) input;
            FileChannel channel = fis.getChannel();
            long fileSize = channel.size();
            // An empty file or one of 8192 bytes or more keeps the 8192-byte default, so a large file
            // is copied in fixed chunks; a 100-byte file allocates a 100-byte array.
            if (fileSize > 0 && fileSize < size) {
                size = (int) fileSize;
            }
        }
        byte[] buffer = new byte[size];
        long count = 0L;

        int n = 0;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }

        return count;
    }

    /**
     * 根据文件路径打开文件输入流
     * 
     * @param dir
     *            文件加路径
     * @return 文件输入流，打开失败时返回null
     */
    public static InputStream inputStreamFromFile(String dir) {
        try {
            // The caller owns the returned stream and must close it. Any failure, including a
            // missing file, yields null instead of an exception.
            return new FileInputStream(dir);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从assets中打开文件
     *
     * @param filename 文件名
     * @return InputStream，打开失败时返回null
     */
    public static InputStream inputStreamFromAssets(String filename) {

        InputStream in = null;

        // Same contract as inputStreamFromFile: null on any failure, and the caller closes the
        // stream.
        try {
            in = AppContextHelper.assets().open(filename);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return in;
    }

    /**
     * 将xml中的string节点转换为Map
     * @param data 数据
     * @param is io流
     * @return boolean
     */
    public static boolean XMLToStringMap(final Map<String, String> data, final InputStream is) {
        try {
            if (is == null)
                return false;

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setValidating(false);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(is, null);

            // The first next() moves off START_DOCUMENT. The loop exits only at END_DOCUMENT or
            // through an exception.
            int eventType = parser.next();
            while (true) {
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("string".equals(parser.getName())) {
                        final String key = parser.getAttributeValue(null, "name");
                        // nextText leaves the parser on the matching end tag, so the next() below
                        // moves past it. A repeated name overwrites the earlier entry, and a
                        // string element without a name attribute is stored under a null key.
                        final String value = parser.nextText();
                        data.put(key, value);
                    }
                    break;
                case XmlPullParser.END_DOCUMENT:
                    return true;
                }
                eventType = parser.next();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        // This is reached on read or parse errors. Entries put before the failure stay in the map,
        // and the stream is not closed here.
        return false;
    }
    /**
     * 安全输出流（所有输出均加锁）
     * 
     */
    private static class SynchronizedOutputStream extends OutputStream {

        private OutputStream out;

        private Object lock;

        SynchronizedOutputStream(final OutputStream out) {
            // With one argument the wrapped stream is its own lock, so code that synchronizes on
            // that stream elsewhere shares the same monitor.
            this(out, out);
        }

        SynchronizedOutputStream(final OutputStream out, final Object lockRes) {
            this.out = out;
            this.lock = lockRes;
        }

        @Override
        public void write(int oneByte) throws IOException {
            synchronized (this.lock) {
                out.write(oneByte);
            }
        }

        @Override
        public void write(byte[] buffer) throws IOException {
            synchronized (this.lock) {
                out.write(buffer);
            }
        }

        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException {
            synchronized (this.lock) {
                out.write(buffer, offset, count);
            }
        }

        @Override
        public void flush() throws IOException {
            synchronized (this.lock) {
                out.flush();
            }
        }

        @Override
        public void close() throws IOException {
            synchronized (this.lock) {
                out.close();
            }
        }

    }
}
