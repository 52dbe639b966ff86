/*
 * Remembers the user's last grade and subject choices in static memory shared by all callers for
 * the life of the process. Grades are kept one per textbook index in a map, while subjects are
 * kept per textbook-and-grade pair in a list that is searched in order. The getters create and
 * store a zero-index record on a miss, so an unseen choice reads as 0. The two set helpers wrap
 * and unwrap a single index.
 */
package com.dorridor.primaryzsd.app.course;

import com.dorridor.primaryzsd.app.course.entities.ChooseRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChangeGradeHelper {
	private static final String TAG = ChangeGradeHelper.class.getSimpleName();

	/**
	 * One record per textbook index; only its grade index is read back.
	 */
	private static Map<Integer, ChooseRecord> sTextBookRecords = new HashMap<>();
	/**
	 * Subject choices keyed by the (textbook, grade) pair; lookups take the first matching record.
	 */
	private static List<ChooseRecord> sGradeRecords = new ArrayList<>();

	public static int getGradeIndex(int textbookIndex) {
		// On a miss a record with grade 0 is stored, so a later put for the same textbook updates
		// it in place.
		ChooseRecord record = sTextBookRecords.get(textbookIndex);
		if (record == null) {
			record = new ChooseRecord();
			record.setTextBookIndex(textbookIndex);
			record.setGradeIndex(0);
			record.setSubjectIndex(0);
			sTextBookRecords.put(textbookIndex, record);
		}
		return record.getGradeIndex();
	}

	public static void putOneGradeIndex(int textbookIndex, int gradeIndex) {
		ChooseRecord record = sTextBookRecords.get(textbookIndex);
		if (record == null) {
			record = new ChooseRecord();
		}
		record.setTextBookIndex(textbookIndex);
		record.setGradeIndex(gradeIndex);
		// This resets the subject only in the map record; subject lookups go through
		// sGradeRecords, so they are unaffected.
		record.setSubjectIndex(0);
		sTextBookRecords.put(textbookIndex, record);
	}

	public static int getSubjectIndex(int textbookIndex, int gradeIndex) {
		for (int i = 0, len = sGradeRecords.size(); i < len; i++) {
			ChooseRecord record = sGradeRecords.get(i);
			if (record.getTextBookIndex() == textbookIndex && record.getGradeIndex() == gradeIndex) {
				return record.getSubjectIndex();
			}
		}
		// No match, e.g. (2, 1) never seen: {2, 1, 0} is appended and 0 is returned.
		ChooseRecord record = new ChooseRecord();
		record.setTextBookIndex(textbookIndex);
		record.setGradeIndex(gradeIndex);
		record.setSubjectIndex(0);
		sGradeRecords.add(record);
		return record.getSubjectIndex();
	}

	public static void putOneSubjectRecord(int textbookIndex, int gradeIndex, int subjectIndex) {
		for (int i = 0, len = sGradeRecords.size(); i < len; i++) {
			ChooseRecord record = sGradeRecords.get(i);
			if (record.getTextBookIndex() == textbookIndex && record.getGradeIndex() == gradeIndex) {
				record.setSubjectIndex(subjectIndex);
				return;
			}
		}
		ChooseRecord record = new ChooseRecord();
		record.setTextBookIndex(textbookIndex);
		record.setGradeIndex(gradeIndex);
		record.setSubjectIndex(subjectIndex);
		sGradeRecords.add(record);
	}

	/**
	 * Returns the first element the set's iterator gives, or 0 for a null or empty set; with
	 * several elements the pick follows the set's iteration order.
	 */
	public static int getIndexFromSet(Set<Integer> indexSet) {
		int result = 0;
		if (indexSet != null) {
			for (int num : indexSet) {
				result = num;
				break;
			}
		}
		return result;
	}

	public static Set<Integer> getSetFromIndex(int index) {
		Set<Integer> indexSet = new HashSet<>();
		indexSet.add(index);
		return indexSet;
	}
}
