// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.diff;

import com.github.difflib.DiffUtils;
import com.github.difflib.patch.AbstractDelta;
import com.github.difflib.patch.DeltaType;
import com.github.difflib.patch.Patch;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;

/** Computes the differences of two sequences (the edit script comes from java-diff-utils). */
public class StarTeamDiff {
	public StarTeamDiff() {
	}

	public EditCollection diff(Sequence source, Sequence target, final DiffCompare compare) throws DiffException {
		try {
			List<Object> a = list(source);
			List<Object> b = list(target);
			BiPredicate<Object, Object> equal = new BiPredicate<Object, Object>() {
				public boolean test(Object x, Object y) {
					return compare == null ? x.equals(y) : compare.equalObjects(x, y);
				}
			};
			Patch<Object> patch = DiffUtils.diff(a, b, equal);
			EditCollection edits = new EditCollection();
			for (AbstractDelta<Object> d : patch.getDeltas()) {
				int sPos = d.getSource().getPosition(), sLen = d.getSource().size();
				int tPos = d.getTarget().getPosition(), tLen = d.getTarget().size();
				if (d.getType() == DeltaType.INSERT)
					edits.add(new Edit(Edit.INSERT, sPos, sPos, tPos + 1, tPos + tLen));
				else if (d.getType() == DeltaType.DELETE)
					edits.add(new Edit(Edit.DELETE, sPos + 1, sPos + sLen, tPos, tPos));
				else if (d.getType() == DeltaType.CHANGE)
					edits.add(new Edit(Edit.REPLACE, sPos + 1, sPos + sLen, tPos + 1, tPos + tLen));
			}
			return edits;
		} catch (RuntimeException e) {
			throw new DiffException("The comparison failed: " + e, e);
		}
	}

	private static List<Object> list(Sequence s) {
		List<Object> out = new ArrayList<Object>(s.getSize());
		for (int i = 0; i < s.getSize(); i++)
			out.add(s.get(i));
		return out;
	}
}
