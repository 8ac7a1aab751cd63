/*
 * Picks a transaction sequence subclass from the resource count: one resource gets
 * SingleTrasactionSequence, several get PluralTrasactionSequence, and an empty list gets
 * NullTrasactionSequence, with subclasses supplying commit and rollback.
 */
package jp.co.prinera.nj.transaction.impl;

import java.util.List;

import jp.co.prinera.nj.transaction.TransactionException;

public abstract class TransactionSequence {

	public abstract void commitSequence() throws TransactionException;

	public abstract void rollbackSequence() throws TransactionException;

	/**
	 * 
	 * publicな宣言とする.
	 * 
	 * 
	 */
	public static TransactionSequence createInstance(List resources) {
		int iPattern = getPatternVar(resources);
		switch (iPattern) {
		case 1:
			return new SingleTrasactionSequence(resources);
		case 2:
			return new PluralTrasactionSequence(resources);
		default:
			// Reached only for pattern 0, an empty list, since getPatternVar returns only 0, 1 or
			// 2.
			return new NullTrasactionSequence(resources);
		}
	}

	/**
	 * 
	 * リソースのサイズをチェックし、
	 * どのパターンを選択するかの判断を行う.
	 * resources.size()が、1の場合は、「１」
	 * resources.size()が、1より大きい場合は、「２」
	 * resources.size()が、0の場合は、「０」を返す.
	 */
	public static int getPatternVar(List resources) {
		int _intReturn = 0;
		int _size = resources.size();
		// For example, three resources give 2.
		if (_size > 1){
			_intReturn = 2;
		}else if(_size == 1){
    		_intReturn = 1;			
		}
		return _intReturn;
	}
}
