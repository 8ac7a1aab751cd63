/*
 * FieldFinder lists the declared fields of a class with their type and accessor names, built by
 * dropping the lowercase prefix. For example, txtName gives getName and cbxItems gives getItems,
 * while count, which has no prefix, gives setCount. analize must run before getFieldInfoModels. A
 * filter string keeps only matching fields: java.util.List keeps the ArrayList field.
 */
package jp.co.prinera.nj.model.debug;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class FieldFinderTest {

	static class Screen {
		String txtName;
		ArrayList cbxItems;
		int count;
	}

	@Test
	void fieldsAreListedWithAccessorNamesByTheNamingRules() {
		FieldFinder finder = new FieldFinder(Screen.class);
		finder.analize();
		List all = finder.getFieldInfoModels();
		assertEquals(3, all.size());
		FieldInfoModel name = (FieldInfoModel) all.get(0);
		assertEquals("txtName", name.getFieldName());
		assertEquals("String", name.getFieldClassName());
		assertEquals("getName", name.getGetMethodName());
		assertEquals("setCount", ((FieldInfoModel) all.get(2)).getSetMethodName());

		finder = new FieldFinder(Screen.class);
		finder.setFilterString("java.util.List");
		finder.analize();
		assertEquals(1, finder.getFieldInfoModels().size());
		FieldInfoModel items = (FieldInfoModel) finder.getFieldInfoModels().get(0);
		assertEquals("ArrayList", items.getFieldClassName());
		assertEquals("getItems", items.getGetMethodName());
	}
}
