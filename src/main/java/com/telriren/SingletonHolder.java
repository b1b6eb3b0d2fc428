package com.telriren;

public abstract class SingletonHolder {

    /**
     * Created eagerly when this class loads, with one instance per class loader.
     */
    public static final StringDecoder INSTANCE = new StringDecoder();
}
