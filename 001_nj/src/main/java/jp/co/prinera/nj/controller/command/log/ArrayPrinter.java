/*
 * Dumps an array for the command log. construct wraps each element through PrinterFactory with
 * this printer as parent, and appendChildInfo prints one indented line per element. Arrays of
 * primitive bytes are not expanded but summarized by their length.
 */
package jp.co.prinera.nj.controller.command.log;

class ArrayPrinter extends Printer {
    /** 出力対象となる配列の各要素のPrinter */
    private Object[] arrays;
    
    public ArrayPrinter(Object printable, Printer parent) {
        super(printable, parent);
    }
    
    protected void construct() {
        Object array = getPrintable();
        int length = java.lang.reflect.Array.getLength(array);
        
        // For byte[] the arrays field stays null, so appendChildInfo must test the same component
        // type before iterating; a byte[1024] prints as "1024 bytes data ...".
        if (array.getClass().getComponentType() != byte.class) {
            arrays = new Object[length];
            for (int i = 0; i < length; i++) {
                Object content = java.lang.reflect.Array.get(array, i);
                Object printer = PrinterFactory.createPrinter(content, this);
                arrays[i] = printer;
            }
        }
    }

    protected void appendChildInfo(StringBuffer str) {
        if (getPrintable().getClass().getComponentType() != byte.class) {
            for (int i = 0; i < arrays.length; i++) {
                str.append(getTab()).append("    ");
                str.append(arrays[i]).append(",\n");
            }
        } else {
            str.append(getTab()).append("    ");
            str.append(
                    java.lang.reflect.Array.getLength(getPrintable()) 
                    + " bytes data ...");
            str.append("\n");
        }
    }

    protected String getIdentifyName() {
        Object p = getPrintable();
        // Example: a two-element String array gives "java.lang.String[2]@" followed by its hash
        // code in hex.
        return p.getClass().getComponentType().getName() + "[" 
                + java.lang.reflect.Array.getLength(p) + "]"
                + "@" + Long.toHexString(p.hashCode());
    }
}
