/*
 * Generic holder for one field of type T, with a toString that shows only that field, as
 * BaseModel{result=null} when it is unset.
 */
package org.zalrivan.easybible.api.entity;

/**
 * Envelope of every server answer: the payload travels under the JSON key "result"; a missing or
 * null result is treated by the callbacks as an error.
 */
public class BaseModel<T> {
    private T result;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "BaseModel{" + "result=" + result + '}';
    }
}
