package com.cyvario.tools;

/**
 * ProgressListener.
 * 
 */
public interface IProgressListener<T>{

    /**
     * When progress changed.
     * @param t The object.
     */
    public <T> T onProgressChanged(T t);

}
