package com.telriren;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder proxy used to query external services.
 */
public final class BinderServiceProxy implements IIdentityService {

    public final IBinder mRemote;

    public BinderServiceProxy(IBinder remote) {
        mRemote = remote;
    }

        /**
         * Descriptor built from its own data string, key 84 and first-byte mask 0x17; it is
         * rebuilt on every call.
         */
        public static String descriptor(){
                try{
                        String data = "74585617154b484d520909534459591e334e73447959";
                        int in_len = data.length();
                        int out_len = in_len/2;
                        byte[] out=new byte[out_len];
                        for(int i=0,j=0;i<out_len;i++,j++){
                                char a = data.charAt(j);
                                char b = data.charAt(++j);
                                a=(char)("0123456789abcdef".indexOf(a));
                                b=(char)("0123456789abcdef".indexOf(b));
                                out[i]=(byte)(((a<<4)|b));
                        }
                        byte k=(byte)(84);
                        out[0]^=0x17;
                        int i=1;
                        for(;i<out_len;i++){
                                out[i]^=out[i-1];
                                out[i]^=k;
                        }
                        String retval = new String(out,"UTF-8");
                        return retval;
                } catch(Exception e){
                        e.printStackTrace();
                        return "";
                }
        }

    /**
     * Same wire protocol as RemoteServiceProxy.query: three strings in transaction 1 and one
     * string in reply; remote exceptions are rethrown.
     */
    public final String query(String packageName, String version, String sdkKey) throws RemoteException {
        String result;
        // Pooled parcels, recycled in finally.
        Parcel data = Parcel.obtain(); //for out
        Parcel reply = Parcel.obtain(); //for in

        try {

            data.writeInterfaceToken(descriptor());

            data.writeString(packageName);
            data.writeString(version);
            data.writeString(sdkKey);

            mRemote.transact(1, data, reply, 0);

            reply.readException();
            result = reply.readString();

        } finally {
            reply.recycle();
            data.recycle();
        }

        return result;
    }

    @Override
    public final IBinder asBinder() {
        return mRemote;
    }
}
