/*
 * Checks how collectAnnotatedFields merges two field arrays: for a binding name found in both
 * arrays the first array's field is kept, marked fields lead the list, and fields without a
 * binding are dropped.
 */
package com.dorrato.lib.core.util;

import static org.junit.Assert.assertEquals;

import com.garvetor.annotation.FieldBinding;
import com.garvetor.annotation.FieldMarker;

import org.junit.Test;

import java.util.List;

public class AnnotatedFieldCollectorTest {

	static class First {
		@FieldBinding(name = "a")
		int a;
		@FieldBinding(name = "shared")
		int firstShared;
		int unmarked;
	}

	static class Second {
		@FieldBinding(name = "shared")
		int secondShared;
		@FieldBinding(name = "m1")
		@FieldMarker
		int marked1;
		@FieldBinding(name = "m2")
		@FieldMarker
		int marked2;
	}

	@Test
	public void firstWinsClashesMarkedComeFirstUnboundDropped() {
		// Both arrays carry a field bound as "shared", yet only firstShared is expected in the
		// result.
		List fields = AnnotatedFieldCollector.collectAnnotatedFields(First.class.getDeclaredFields(),
				Second.class.getDeclaredFields());
		StringBuilder names = new StringBuilder();
		for (Object field : fields) {
			names.append(((java.lang.reflect.Field) field).getName()).append(' ');
		}
		assertEquals("marked2 marked1 a firstShared ", names.toString());
	}
}
