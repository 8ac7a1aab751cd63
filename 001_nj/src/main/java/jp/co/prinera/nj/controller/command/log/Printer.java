/*
 * Base of a tree of printers that builds a multi-line text dump of an object graph for logging.
 * The constructor does all the work: it computes nesting depth and indent from the parent, checks
 * the ancestor chain for the same object, and calls the subclass's construct, which creates child
 * printers through PrinterFactory. toString prints the identify name, the children from
 * appendChildInfo and a closing brace. For a loop, excessive depth or a failure, it returns a
 * recorded replacement text instead.
 */
package jp.co.prinera.nj.controller.command.log;

abstract class Printer {
    /** 循環参照検出時などに toString() で返す文字列 */
    private String replaceString;
    /**
     * Four spaces per nest level; subclasses indent children one extra step beyond this.
     */
    private String tab;
    private int nestLevel;
    private Object printable;
    private Printer parent;
    
    /**
     * @param printable 出力対象のValue Object
     * @param parent 親のPrinterオブジェクト
     */
    public Printer(Object printable, Printer parent) {
        this.printable = printable;
        if (parent != null) {
            // A root printer keeps level 0, so a child of the root is at level 1 and is indented
            // by four spaces.
            this.nestLevel = parent.getNestLevel() + 1;
        }
        
        this.parent = parent;
        
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < this.getNestLevel(); i++) {
            buf.append("    ");
        }
        
        tab = buf.toString();

        // 30を超えてネストした場合は出力内容を省略する
        if (nestLevel > 30) {
            // This only sets the text that toString returns; construct below still runs unless a
            // loop is found.
            this.replaceString = 
                getIdentifyName() 
                + " ... can't get Fields. because Bean Field is nested over 30 level!";
        }
        
        // Compares by identity along the ancestor chain only. The same object in two sibling
        // branches is printed twice, while one that refers back to an ancestor prints as its
        // identify name followed by " ...".
        boolean isLoop = parent != null && parent.checkLoopReference(printable);
        
        if (!isLoop) {
            try {
                // construct runs from this superclass constructor, before subclass field
                // initializers, so any subclass field it fills must have no initializer or that
                // initializer would overwrite it.
                this.construct();
            } catch (Throwable e) {
                // A failure in construct is turned into text in the dump instead of being thrown
                // from the constructor.
                this.replaceString = 
                    getIdentifyName() 
                    + " ... can't get Fields. because " + e;
            }
        } else {
            this.replaceString = getIdentifyName() + " ...";
        }

    }
    
    protected abstract void construct();
    protected abstract String getIdentifyName();
    
    
    /**
     * @return Returns the tab.
     */
    public String getTab() {
        return tab;
    }
    /**
     * @return Returns the nestLevel.
     */
    public int getNestLevel() {
        return nestLevel;
    }
    /**
     * @param toCheck 検査対象のオブジェクト
     * @return このPrinterまたは親のPrinterが同一のオブジェクトを出力対象としている場合true
     */
    public boolean checkLoopReference(Object toCheck) {
        if (toCheck == this.printable) {
            return true;
        } else {
            if (parent == null) {
                return false;
            } else {
                return parent.checkLoopReference(toCheck);
            }
        }
    }
    /**
     * @return Returns the parent.
     */
    public Printer getParent() {
        return parent;
    }
    
    /**
     * @return Returns the printable.
     */
    public Object getPrintable() {
        return printable;
    }
    
    /**
     * @return 出力値
     */
    public final String toString() {
        if (this.replaceString != null) {
            return this.replaceString;
        }
        try {
            StringBuffer str = new StringBuffer();
            str.append(this.getIdentifyName());
            str.append(" {\n");
            this.appendChildInfo(str);
            str.append(this.getTab());
            str.append("}");
            return str.toString();
        } catch (Throwable e) {
            // A failure while printing is cached, so later toString calls return the same text
            // without retrying.
            this.replaceString =  
                getIdentifyName() 
                + " ... can't get Fields. because " + e;
            return this.replaceString;
        }
    }
    
    protected abstract void appendChildInfo(StringBuffer str);
}
