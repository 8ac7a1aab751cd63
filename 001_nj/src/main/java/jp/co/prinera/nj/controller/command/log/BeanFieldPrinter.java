/*
 * Dumps an arbitrary object by reflection, listing every non-static field declared on its class
 * and its superclasses up to Object. Each field value is read with accessibility forced on and
 * passed to PrinterFactory with this printer as parent. Nested beans, collections and arrays
 * therefore recurse, and the loop and depth checks in Printer apply to them. Fields are printed
 * one per line, sorted by name.
 */
package jp.co.prinera.nj.controller.command.log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

class BeanFieldPrinter extends Printer {
    private TreeMap fields;
    
    /**
     * @param printable Value Objectを指定します。
     */
    public BeanFieldPrinter(Object printable) {
        super(printable, null);
    }
    
    /**
     * @param printable printable
     * @param parent parent
     */
    public BeanFieldPrinter(Object printable, Printer parent) {
        super(printable, parent);
    }

    protected void construct() {
        fields = new TreeMap();
        
        ArrayList fs = new ArrayList();
        // Starts at the runtime class, so subclass fields are collected before those of their
        // superclasses.
        for (Class clazz = getPrintable().getClass();
             !clazz.equals(Object.class); clazz = clazz.getSuperclass()) {
            Field[] tmp = clazz.getDeclaredFields();
            if (tmp != null) {
                for (int i=0; i<tmp.length; i++) {
                    if (!Modifier.isStatic(tmp[i].getModifiers())) {
                        fs.add(tmp[i]);
                    }
                }
            }
        }
        
        for (int i=0; i<fs.size(); i++) {
            Field field = (Field)fs.get(i);
            
            String name = field.getName();
            Class type  = field.getType();
            
            Object value = PrinterFactory.createPrinter(getValue(field, getPrintable()), this);
            
            // Keyed by field name, so when a subclass and a superclass declare the same name, the
            // superclass value, put later, is the one printed.
            fields.put(name, value);
        }
    }

    protected void appendChildInfo(StringBuffer str) {
        for (Iterator it = fields.keySet().iterator(); it.hasNext(); ) {
            String key = (String) it.next();
            
            str.append(getTab()).append("    ");
            str.append(key).append(" = ").append(fields.get(key));
            str.append("\n");
        }        
    }
    
    private Object getValue(final Field f, final Object target) {
        final Object fTarget = target;
        // setAccessible runs inside doPrivileged so private fields can be read while a security
        // manager is active. A failed read yields the marker string, which PrinterFactory then
        // prints in quotes. Other exceptions reach the Printer constructor, which records them in
        // place of the dump.
        return AccessController.doPrivileged(new PrivilegedAction() {
           public Object run() {
               try {
                   f.setAccessible(true);
                   return f.get(fTarget);
                   
               } catch (IllegalArgumentException e) {
                   return "[値取得失敗]";
               } catch (IllegalAccessException e) {
                   return "[値取得失敗]";
               }
           }
        });
    }

    protected String getIdentifyName() {
        Object printable = getPrintable();
        return printable.getClass().getName() + "@" 
               + Long.toHexString(printable.hashCode());
    }
}
