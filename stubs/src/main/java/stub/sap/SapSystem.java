/*
 * スタンドイン: SAPシステムの代替です（JCo のスタブ com.sap.conn.jco から呼ばれます）。
 * ファンクションモジュールを名前・パラメータ定義・処理（Handler）で定義し、execute で処理を呼び出します。
 * 更新系の処理は update(Runnable) で変更をセッションに溜め、BAPI_TRANSACTION_COMMIT で反映、
 * BAPI_TRANSACTION_ROLLBACK または JCoContext.end で破棄します。セッション外の変更は破棄されます。
 */
package stub.sap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoFunctionTemplate;
import com.sap.conn.jco.JCoListMetaData;
import com.sap.conn.jco.ext.Environment;

/**
 * Keeps function modules and pending changes in static maps shared by every caller; commit runs
 * the current session's queued changes in order and empties the queue, and rollback only empties
 * it.
 */
public class SapSystem {

    /** ファンクションモジュールの処理です。インポートとテーブルからエクスポートとテーブルを計算します。 */
    public interface Handler {
        void execute(JCoFunction function) throws JCoException;
    }

    private static final Map templates = Collections.synchronizedMap(new HashMap());

    /** セッションIDごとの、コミット待ちの変更 */
    private static final Map sessions = Collections.synchronizedMap(new HashMap());

    static {
        // Defined with no parameters, unlike the SAP module, which takes WAIT and returns a RETURN
        // structure.
        define("BAPI_TRANSACTION_COMMIT", new JCoListMetaData(), new Handler() {
            public void execute(JCoFunction function) {
                List changes = currentChanges();
                for (int i = 0; changes != null && i < changes.size(); i++) {
                    ((Runnable) changes.get(i)).run();
                }
                if (changes != null) {
                    changes.clear();
                }
            }
        });
        define("BAPI_TRANSACTION_ROLLBACK", new JCoListMetaData(), new Handler() {
            public void execute(JCoFunction function) {
                List changes = currentChanges();
                if (changes != null) {
                    changes.clear();
                }
            }
        });
    }

    /** ファンクションモジュールを定義します。 */
    public static void define(String name, JCoListMetaData params, Handler handler) {
        templates.put(name.toUpperCase(), new JCoFunctionTemplate(name.toUpperCase(), params, handler));
    }

    /** ファンクションモジュールの定義を返します。ない場合はnullです。 */
    public static JCoFunctionTemplate getTemplate(String name) {
        return (JCoFunctionTemplate) templates.get(name.toUpperCase());
    }

    /** コミット時に反映する変更を、現在のセッションに溜めます。 */
    public static void update(Runnable change) {
        List changes = currentChanges();
        if (changes != null) {
            changes.add(change);
        }
    }

    public static void beginSession(String id) {
        sessions.put(id, new ArrayList());
    }

    public static void endSession(String id) {
        sessions.remove(id);
    }

    private static List currentChanges() {
        return (List) sessions.get(Environment.getSessionReferenceProvider().getCurrentSessionReference("jco").getID());
    }
}
