/*
 * Fills and copies properties of the platform's records. setSysProperties stamps the user from the
 * login context and the current time onto a BeanDTO before a write. copyProperties moves bean
 * properties of the same name from one object to another through Spring BeanWrappers. Neither
 * method keeps state; each works only on the objects passed in.
 */
package ixrano.platform6.commons.utils;

import ixrano.platform6.api.sysshirolog.context.ContextHolder;
import ixrano.platform6.core.domain.BeanDTO;
import ixrano.platform6.core.properties.PlatformConstant;

import java.beans.PropertyDescriptor;
import java.util.Date;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

/**
 * Helpers for the platform's records.
 */
public final class PojoUtil {

    private PojoUtil() {
    }

    /**
     * Stamps the record with the logged-in user and the current time: an insert sets the create and
     * the update fields, an update only the update fields.
     */
    public static void setSysProperties(BeanDTO dto, PlatformConstant.OpType opType) {
        String user = ContextHolder.getContext().getLoginUsername();
        // A single Date serves every stamp, so an insert gets identical create and update times.
        Date now = new Date();
        // Any other opType, null included, reaches only the update stamps below.
        if (PlatformConstant.OpType.insert == opType) {
            dto.setCreateUser(user);
            dto.setCreateDate(now);
        }
        dto.setUpdateUser(user);
        dto.setUpdateDate(now);
    }

    /**
     * Copies the source's readable properties onto the target's writable ones of the same name;
     * with ignoreNull, a null value of the source leaves the target's value as it is. A null target
     * takes nothing.
     */
    public static void copyProperties(Object target, Object source, boolean ignoreNull) {
        if (target == null) {
            return;
        }
        BeanWrapper from = PropertyAccessorFactory.forBeanPropertyAccess(source);
        BeanWrapper to = PropertyAccessorFactory.forBeanPropertyAccess(target);
        // Descriptors come from the source, so target properties the source lacks stay untouched,
        // and a source property with no writable target property is skipped.
        for (PropertyDescriptor descriptor : from.getPropertyDescriptors()) {
            String name = descriptor.getName();
            if (from.isReadableProperty(name) && to.isWritableProperty(name)) {
                Object value = from.getPropertyValue(name);
                // Example: a source name of null with ignoreNull true keeps the target's name;
                // with ignoreNull false it writes null over it.
                if (value != null || !ignoreNull) {
                    to.setPropertyValue(name, value);
                }
            }
        }
    }
}
