package jp.co.prinera.nj.controller.command;

import java.io.Serializable;
import java.util.HashMap;

import jp.co.prinera.nj.exp.UserException;

/**
 * ControllerからModelの処理を実行する単位を表す抽象クラスです。
 * <p>
Commandクラスのサブクラスは、executeメソッドでCommandの示す業務処理を実装します。<br>
なお、このクラスは{@link jp.co.prinera.nj.controller.command.CommandInvoker Commandの実行を制御するインターフェース}
の実装クラスで使用されます。
 *
  */
public abstract class Command implements Serializable {

	static final long serialVersionUID = 5196373950274566931L;

	/**
	 * Commandの実行した結果が格納されます。
	 */
	private CommandResult result;
	
	/**
	 * Commandの拡張入力データを格納します。
	 */
	private HashMap extensionInput;
	
	/**
	 * Commandの実行処理を実装します。
	 * 業務ロジックの処理結果は、メソッドgetResult()で取得されます。
	 * @throws UserException ユーザーに通知すべきエラーが発生した場合に送出されます。
	 */
	public abstract void execute() throws UserException;
	
	/**
	 * 業務処理の処理結果を返します。
	 * 未設定の場合は新しいCommandResultを生成して返します。
	 * 
	 * @return CommandResult
	 * @see jp.co.prinera.nj.controller.command.CommandResult
	 */
	public CommandResult getResult(){
        // Creates an empty result on first access, so this never returns null. After
        // setResult(null) the next call creates a fresh one.
        if(result == null){
        	result = new CommandResult();
        }
		return result;
	
	}
	
	/**
	 * CommandResultを設定します。
	 * 
	 * @param result CommandResultオブジェクト
	 * @see jp.co.prinera.nj.controller.command.CommandResult
	 */
	public void setResult(CommandResult result){
		this.result = result; 	
	}
    
    /**
     * CommandExtensionInputデータをCommandから取得します。
     *
     * @param id CommandExtensionInputデータのID
     * 
     * @return Object 未設定の場合はnull
     */
    public Object getExtensionInput(String id){
        // The map is only created by the first setExtensionInput, so a command with no extension
        // input returns null for every id.
        if(this.extensionInput == null){
            return null;
        }
        return this.extensionInput.get(id);
    }

    /**
     * CommandExtensionInputデータをCommandに設定します。
     *
     * @param id CommandExtensionInputデータのID
     * @param value CommandExtensionInputデータ
     */
    public void setExtensionInput(String id, Object value){
        if(this.extensionInput == null){
            this.extensionInput = new HashMap();
        }
        // An existing id has its value replaced. HashMap accepts null as an id or a value, so a
        // null return can also mean a stored null.
        this.extensionInput.put(id, value);
    }


}
