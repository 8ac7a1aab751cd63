/*
 * Dumps a Map as one "key = value" line per entry. Keys are printed with their own toString, and
 * values are wrapped through PrinterFactory with this printer as parent.
 */
package jp.co.prinera.nj.controller.command.log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class MapPrinter extends Printer {
    private HashMap map;
    
    /**
     * @param value value
     * @param parent parent
     */
    public MapPrinter(Object value, Printer parent) {
        super(value, parent);
    }
    
    /*
     * (非 Javadoc)
     * @see jp.co.prinera.nj.controller.command.log.Printer#construct()
     */
    protected void construct() {
        // The copy is a HashMap, so lines follow its hash order rather than the source map's
        // order, even for a sorted or linked source.
        map = new HashMap();
        
        Map orgns = (Map) getPrintable();
        
        Object key = null;
        for (Iterator it = orgns.keySet().iterator(); it.hasNext(); ) {
            key = it.next();
            
            map.put(key, PrinterFactory.createPrinter(orgns.get(key), this));
        }
    }
    
    protected void appendChildInfo(StringBuffer str) {
        Object key = null;
        for (Iterator it = map.keySet().iterator(); it.hasNext(); ) {
            key = it.next();
            
            str.append(getTab()).append("    ");
            str.append(key).append(" = ").append(map.get(key));
            str.append("\n");
        }
    }
    
    protected String getIdentifyName() {
        Map printable = (Map) getPrintable();

        // Example: a HashMap with two entries gives "java.util.HashMap(2)@" plus its hash code in
        // hex.
        return printable.getClass().getName() 
        + "(" + printable.size() + ")@" + Long.toHexString(printable.hashCode());
    }
}
