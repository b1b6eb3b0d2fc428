package com.telriren;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder proxy used to query external services.
 */
public final class RemoteServiceProxy implements IRemoteCallback {

    /**
     * Binder handle to the remote service.
     */
    public final IBinder mRemote;

    public RemoteServiceProxy(IBinder remote) {
        mRemote = remote;
    }

        /**
         * Interface token written before every call; it must match the service's descriptor or the
         * transaction is rejected.
         */
        public static String descriptor(){
                try{
                        String data = "437f7130357e6f7e66622d326c6678747e3914754c6678547e";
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
                        // Fixed key 115 and first-byte mask 0x20 belong to this data string only.
                        byte k=(byte)(115);
                        out[0]^=0x20;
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
     * Sends the three strings in transaction 1 and returns the string reply.
     */
    public final String query(String packageName, String version, String sdkKey) throws RemoteException {
        String result;
        // Both parcels come from the shared pool and must be recycled exactly once, which the
        // finally block ensures even when transact throws.
        Parcel data = Parcel.obtain(); //for out
        Parcel reply = Parcel.obtain(); //for in

        try {

            // Argument order is part of the protocol: package name, version, SDK key.
            data.writeInterfaceToken(descriptor());

            data.writeString(packageName);
            data.writeString(version);
            data.writeString(sdkKey);

            // Transaction code 1 with flags 0 is a blocking two-way call.
            mRemote.transact(1, data, reply, 0);

            // Rethrows any exception the remote side wrote before the reply string is read.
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
