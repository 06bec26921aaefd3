/*
 * Mutable two-slot value holder whose equality and hash are built from both slots, either of which
 * may be null.
 */
package ixrano.platform6.modules.system.quartz.core.utils;

import java.io.Serializable;

public class Pair<L, R> implements Serializable {

	private static final long serialVersionUID = 7838072938875014319L;

	public Pair(L leftObject, R rightObject) {
		this.setLeftObject(leftObject);
		this.setRightObject(rightObject);
	}

	private L leftObject = null;
	private R rightObject = null;

	public L getLeftObject() {
		return leftObject;
	}

	public void setLeftObject(L leftObject) {
		this.leftObject = leftObject;
	}

	public R getRightObject() {
		return rightObject;
	}

	public void setRightObject(R rightObject) {
		this.rightObject = rightObject;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public boolean equals(Object anotherObject) {

		if (this == anotherObject) {
			return true;
		}

		if (null == anotherObject) {
			return false;
		}

		// Accepts only an object of this pair's class or a subclass of it.
		if (!this.getClass().isAssignableFrom(anotherObject.getClass())) {
			return false;
		}

		Pair anotherPair = (Pair) anotherObject;

		// A null slot matches only a null slot in the other pair; non-null slots are compared with
		// their own equals.
		if (null == this.leftObject && null == this.rightObject) {
			return null == anotherPair.leftObject && null == anotherPair.rightObject;
		}

		if (null == this.leftObject) {
			return null == anotherPair.leftObject && this.rightObject.equals(anotherPair.rightObject);
		}

		if (null == this.rightObject) {
			return null == anotherPair.rightObject && this.leftObject.equals(anotherPair.leftObject);
		}

		return this.leftObject.equals(anotherPair.leftObject) && this.rightObject.equals(anotherPair.rightObject);
	}

	@Override
	public int hashCode() {

		// Equal pairs hash alike: left 5 and right 3 give 6, left 5 alone gives 0x11 ^ 5 = 20, and
		// both null give 0x11. The setters can change the slots, and the hash changes with them,
		// so changing a pair held in a hash set breaks its lookup.
		if (null != this.leftObject && null != this.rightObject) {
			return this.leftObject.hashCode() ^ this.rightObject.hashCode();
		} else if (null != this.leftObject) {
			return 0x11 ^ this.leftObject.hashCode();
		} else if (null != this.rightObject) {
			return 0x11 ^ this.rightObject.hashCode();
		} else {
			return 0x11;
		}
	}

	@Override
	public String toString() {
		return new StringBuilder().append("Pair:").append(this.getClass()).append("<<")
				.append((null == this.leftObject) ? "EMPTY" : this.leftObject.toString()).append(">,<")
				.append((null == this.rightObject) ? "EMPTY" : this.rightObject.toString()).append(">>").toString();
	}
}
