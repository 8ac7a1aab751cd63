/*
 * Tests AbstractModel change tracking through ModelUtils, copying between models with ModelMapper,
 * and the text printed by ModelViewer. initializeModel sets a model's original members; set
 * records update members that are compared against them.
 */
package jp.co.prinera.nj.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import jp.co.prinera.nj.model.debug.ModelViewer;

import org.junit.jupiter.api.Test;

public class ModelTest {

	public static class Company extends AbstractModel {
	}

	/**
	 * Maps co_id to company and co_name to name, upper-cases string values, and finally adds
	 * "mapped" to the target map.
	 */
	static class CompanyMap extends AbstractModelMap {
		Company to = new Company();

		CompanyMap(AbstractModel from) {
			super(from);
		}

		public AbstractModel getToObject() {
			return to;
		}

		public void mappingDefine() {
			define("co_id", "company");
			define("co_name", "name");
		}

		public Object convertObject(String strFrom, String strTo, Object value) {
			return value instanceof String ? ((String) value).toUpperCase() : value;
		}

		public void atLastConvert(Map from, Map to) {
			to.put("mapped", "yes");
		}
	}

	/**
	 * Values passed to initializeModel become original members, so the model is neither new nor
	 * being edited.
	 */
	static Company company(String id, String name) {
		Company model = new Company();
		HashMap member = new HashMap();
		member.put("co_id", id);
		member.put("co_name", name);
		model.initializeModel(member);
		return model;
	}

	@Test
	void modelsTrackUpdatesAgainstTheOriginal() {
		Company model = company("a1", "alpha");
		assertFalse(ModelUtils.isNew(model));
		assertFalse(ModelUtils.isEditing(model));
		// Setting a value equal to the original does not count as editing.
		model.set("co_name", "alpha");
		assertFalse(ModelUtils.isEditing(model));
		model.set("co_id", "a2");
		assertTrue(ModelUtils.isEditing(model));
		// The only change is to co_id, so excluding that key leaves nothing edited.
		assertFalse(ModelUtils.isEditingWithoutKeys(model, new Object[] { "co_id" }));
		assertEquals("a2", model.get("co_id"));
		assertEquals("a1", ModelUtils.getBeforeUpdateData(model, "co_id"));

		// A null set is kept as a DummyNull marker among the update members, while get still
		// returns null.
		model.set("co_name", null);
		assertNull(model.get("co_name"));
		assertTrue(model.getUpdateMember().get("co_name") instanceof DummyNull);

		Company copy = new Company();
		ModelUtils.copyMember(model, copy);
		assertTrue(ModelUtils.isSameMember(model, copy));
		// Cancelling co_id on the copy restores "a1", so the copy's members no longer equal the
		// model's edited ones.
		ModelUtils.cancelUpdate(copy, "co_id");
		assertEquals("a1", copy.get("co_id"));
		assertFalse(ModelUtils.isEqualMember(model, copy));
		ModelUtils.cancelUpdate(model);
		assertEquals(0, model.getUpdateMemberSize());
		assertEquals("alpha", model.get("co_name"));
		assertTrue(ModelUtils.isEqualMember(model, company("a1", "alpha")));
	}

	@Test
	void mapperMovesDefinedMembersToTheOtherModel() throws Exception {
		Company from = company("a1", "alpha");
		from.set("co_name", "beta");
		from.set("ignored", "x");
		// Originals "a1" and "alpha" arrive upper-cased as target originals, and the update "beta"
		// becomes the update "BETA". The member "ignored" has no mapping, so it is not carried
		// over.
		Company to = (Company) ModelMapper.createMapObject(new CompanyMap(from));
		assertEquals("A1", to.getOriginalMember().get("company"));
		assertEquals("ALPHA", to.getOriginalMember().get("name"));
		assertEquals("yes", to.getOriginalMember().get("mapped"));
		assertEquals("BETA", to.get("name"));
		assertNull(to.get("ignored"));
	}

	@Test
	void viewerPrintsOriginalAndUpdateValues() {
		Company model = company("a1", "alpha");
		model.set("co_name", "beta");
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			ModelViewer.printAllMemberCompare(model);
			ModelViewer.printAllMember(model);
		} finally {
			System.setOut(out);
		}
		String text = buf.toString();
		// Each compare line is "name  =  original  :  update", with "no value" when a member has
		// no update.
		assertTrue(text.contains("co_name  =  alpha  :  beta"), text);
		assertTrue(text.contains("co_id  =  a1  :  no value"), text);
		assertTrue(text.contains("-----  update member information -----" + System.lineSeparator() + "co_name  =  beta"), text);
	}
}
