/*
 * Generic converter type whose only member is a shared constant.
 */
package ui.binding;

import androidx.fragment.app.f_2;

import java.io.Serializable;

public interface TypeConverter<TypeFrom extends Serializable, TypeTo extends Serializable> {

    /**
     * Interface fields are implicitly static and final, so one instance is shared by all
     * implementers.
     */
    f_2 fragmentHelper = new f_2();
}
