/*
 * Chooses how one value appears in the command log dump. The result is either a plain value whose
 * own toString is used, or a new Printer for a map, collection, array or other object, built under
 * the given parent. The checks run in order, so an object that is both a Map and a Collection is
 * printed as a map. Anything not matched falls back to field-by-field reflection.
 */
package jp.co.prinera.nj.controller.command.log;

import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

class PrinterFactory {
    public static Object createPrinter(Object value, Printer parent) {
        if (value == null) {
            // Null becomes the literal text null rather than a printer.
            return "null";
        }
        if (value instanceof String) {
            // Strings are quoted, so an empty string shows as "" in the dump.
            return "\"" + value + "\"";
        }

        Class type = value.getClass();
        if (double.class.isAssignableFrom(type)
                || Double.class.isAssignableFrom(type)
                || int.class.isAssignableFrom(type)
                || Integer.class.isAssignableFrom(type)
                || boolean.class.isAssignableFrom(type)
                || Boolean.class.isAssignableFrom(type)
                || Date.class.isAssignableFrom(type)
                || char.class.isAssignableFrom(type)
                || Character.class.isAssignableFrom(type)
                || byte.class.isAssignableFrom(type)
                || Byte.class.isAssignableFrom(type)
                || float.class.isAssignableFrom(type)
                || Float.class.isAssignableFrom(type)
                || long.class.isAssignableFrom(type)
                || Long.class.isAssignableFrom(type)
                || short.class.isAssignableFrom(type)
                || Short.class.isAssignableFrom(type)
                || Number.class.isAssignableFrom(type)
                || DateFormat.class.isAssignableFrom(type)) {
            // Numbers, booleans, characters, dates and DateFormat instances, including subclasses
            // such as BigDecimal or java.sql.Timestamp, are returned unchanged and later printed
            // with their own toString.
            return value;
        }
        if (value instanceof Map) {
            return new MapPrinter(value, parent);
        }
        if (value instanceof Collection) {
            return new CollectionPrinter(value, parent);
        }
        if (value.getClass().isArray()) {
            return new ArrayPrinter(value, parent);
        }
        return new BeanFieldPrinter(value, parent);
    }
}
