package com.cyvario.tools;

/**
 * A callable obj which can notify its progress when executing.
 * 
 */
public interface ProgressCallable<T> {

    /**
     * Computes a result, or throws an exception if unable to do so.
     * 
     * @param listener
     *            The call back with progress methods.
     * @return computed result
     * @throws Exception
     *             if unable to compute a result
     */
    T call(IProgressListener listener) throws Exception;

}
