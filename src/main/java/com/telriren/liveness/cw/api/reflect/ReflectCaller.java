/*
 * Reaches static methods through reflection, using class and method names that two private
 * decoders rebuild at run time from encoded strings. loadInfo tries up to three lookups in turn
 * and returns the first String result, or an empty string when all fail. initSdk tries two
 * initialisation calls that take a Context and a null second argument, then a third that hands
 * over a handler that does nothing. Each attempt swallows any Throwable, so a missing class or
 * method just moves on to the next attempt.
 */
package com.telriren.liveness.cw.api.reflect;

import android.content.Context;
import android.util.Base64;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ReflectCaller {
    public static String loadInfo(Context context){
        String res = "";
        try {
           // A successful call returns at once; any failure, including a decoder returning null
           // into Class.forName, falls through to the next try block.
           Class clazz = Class.forName(decodeBase64Xor(""));
           Method m = clazz.getDeclaredMethod(decodeBase64Xor(""),Context.class);
           m.setAccessible(true);
           // The receiver is null because the target is invoked as a static method; a result that
           // is not a String throws ClassCastException, which is caught like any other failure.
           res = (String)m.invoke(null,context);
           return res;
        }catch (Throwable e){
        }
        try {
            Class clazz = Class.forName(decodeHexXor("",43));
            Method m = clazz.getDeclaredMethod(decodeHexXor("",35),Context.class);
            m.setAccessible(true);
            res = (String)m.invoke(null,context);
            return res;
        }catch (Throwable e){
        }
        try{
            Class clazz = Class.forName(decodeHexXor("",93));
            Method m = clazz.getDeclaredMethod(decodeHexXor("",94));
            m.setAccessible(true);
            // Unlike the first two attempts this target takes no arguments; if it fails too, res
            // stays the empty string set above.
            res = (String)m.invoke(null);
        }catch (Throwable e){
        }
        return res;
    }
    public static void initSdk(Context context){
        try {
            Class clazz = Class.forName(decodeBase64Xor(""));
            Class clazz1 = Class.forName(decodeHexXor("",1));
            Method m = clazz.getDeclaredMethod(decodeHexXor("",123),Context.class,clazz1);
            m.setAccessible(true);
            // The second parameter type is only resolved by name, so null is passed for it rather
            // than a built instance.
            m.invoke(null,context,null);
            return;
        }catch (Throwable e){
        }
        try {
            Class clazz = Class.forName(decodeBase64Xor(""));
            Class clazz1 = Class.forName(decodeBase64Xor(""));
            Method m = clazz.getDeclaredMethod(decodeHexXor("",108),Context.class,clazz1);
            m.setAccessible(true);
            m.invoke(null,context,null);
            return;
        }catch (Throwable e){
        }
        try {
            InvocationHandler proxy = new NoopInvocationHandler();
            Class clazz = Class.forName(decodeHexXor("",31));
            // This last fallback runs only when both earlier attempts failed, and it passes a
            // handler that answers every callback with null.
            Method m = clazz.getDeclaredMethod(decodeHexXor("",9),InvocationHandler.class);
            m.setAccessible(true);
            m.invoke(null,proxy);
        }catch (Throwable e){
        }
    }


    /*
     * 按自定义字母表把两个字符解码为一个字节，再逐字节撤销链式异或
     */
    private static String decodeHexXor(String s, int key) {
        try {
            // An odd-length input drops its last character; an empty input throws on ch[0], which
            // is caught and yields null.
            int b=s.length()/2;
            char[] ch=s.toCharArray();
            byte[] bytes=new byte[b];
            String key1 = "";
            int byteValue = String.valueOf(key1).indexOf(ch[0])<<4;
            bytes[0] = (byte) (byteValue|String.valueOf(key1).indexOf(ch[0+1]));
            for (int i=1;i<b;i++){
                int _byteValue=String.valueOf(key1).indexOf(ch[i*2])<<4;
                bytes[i]=(byte) (_byteValue|String.valueOf(key1).indexOf(ch[i*2+1]));
            }
            // Each character pair gives one byte, high nibble first, from the characters'
            // positions in the alphabet string. The first byte is then unmasked on its own, and
            // each later byte is XORed with the previous still-encoded byte and the adjusted key,
            // so decoding runs left to right.
            key=key^6;
            bytes[0]^=0x24;
            byte other =bytes[0];
            for (int i=1;i<b;i++){  //每次与前一个原始字节和 key 异或
                byte tep=bytes[i];
                bytes[i]=(byte)(other^tep^key);

                other = tep;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /*
     * Base64 解码后与固定 key 循环异或
     */
    private static String decodeBase64Xor(String s) {
        byte[] decode = null;
        try {
            decode = Base64.decode(s, Base64.DEFAULT);
            int len =decode.length;
            byte[] key = "".getBytes();
            int keylen = key.length;
            // The key repeats cyclically: with a four-byte key, decoded byte 5 is XORed with key
            // byte 1.
            for (int i =0;i<len;i++){
                decode[i]= (byte) (decode[i]^key[i%keylen]);
            }
            return new String(decode,"");
        }
        catch (Exception e){
        }
        // Any decoding failure is swallowed and reported as null, which callers then meet in
        // Class.forName or getDeclaredMethod inside their own try blocks.
        return null;
    }


}
