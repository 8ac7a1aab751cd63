/*
 * Dumps a Collection by wrapping each element through PrinterFactory with this printer as parent
 * and printing one indented line per element, each followed by a comma.
 */
package jp.co.prinera.nj.controller.command.log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

class CollectionPrinter extends Printer {
    private Collection collection;
    
    /**
     * @param value value
     * @param parent parent
     */
    public CollectionPrinter(Object value, Printer parent) {
        super(value, parent);
    }

    protected void construct() {
        Collection orgins = (Collection) getPrintable();
        // The wrapped elements are copied into a list at construction in the source's iteration
        // order, so later additions or removals in the collection are not reflected in the dump.
        collection = new ArrayList();
        for (Iterator it = orgins.iterator(); it.hasNext(); ) {
            Object obj = it.next();
            collection.add(
                PrinterFactory.createPrinter(obj, this));
        }
    }

    protected void appendChildInfo(StringBuffer str) {
        for (Iterator it = collection.iterator(); it.hasNext(); ) {
            str.append(getTab()).append("    ");
            str.append(it.next()).append(",\n");
        }
    }
    
    protected String getIdentifyName() {
        Collection printable = (Collection) getPrintable();
        
        // Example: an ArrayList of three items gives "java.util.ArrayList(3)@" plus its hash code
        // in hex; the size is read at print time.
        return printable.getClass().getName() 
            + "(" + printable.size() + ")@" + Long.toHexString(printable.hashCode());
    }
}
