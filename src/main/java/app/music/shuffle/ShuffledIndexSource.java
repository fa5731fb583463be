/*
 * Produces a shuffled permutation of indexes and walks it with a cursor, reshuffling after each
 * full pass; next and previous need an earlier reset with a positive size.
 */
package app.music.shuffle;

import app.contract.Disposable;

import java.util.ArrayList;
import java.util.Collections;

public class ShuffledIndexSource implements Disposable {

	public ArrayList<Integer> order = new ArrayList<Integer>();

	public int position;
	

	public void reset (int size) {
		order.clear();
		for (int i = 0; i < size; ++i) order.add(Integer.valueOf(i));
		Collections.shuffle(order);
		position = 0;
	}



	/** Returns index moved forward with loop over collection */
	public int next () {
		Integer prev = order.get(position);
		position++;
		if (position >= order.size()) {
			position = 0;
			Collections.shuffle(order);
			int retries = 3;
			// Up to three extra shuffles try to stop the new pass from starting with the index
			// just played; with one element a repeat cannot be avoided.
			while (order.size() > 1 && prev.equals(order.get(position)) && retries-- > 0) {
				Collections.shuffle(order);
			}
		}
		return order.get(position);
	}


	/** Returns index moved backwards, looping in a shuffled list this time */
	public int previous () {
		position--;
		if (position < 0) position = order.size() - 1;
		return order.get(position);
	}


	@Override
	public void dispose () {
		if (order != null) {
			order.clear();
			order = null;
		}
	}

}
