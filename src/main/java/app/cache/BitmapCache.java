/*
 * Keeps bitmaps by integer key with least-recently-used eviction. A map holds the bitmaps and a
 * list holds their keys, newest first. initialize() creates both synchronized collections and must
 * run before put, get or clear. put and get move a key to the front, and put drops the key at the
 * back once the map grows past maxSize.
 */
package app.cache;

import android.graphics.Bitmap;

import app.contract.Disposable;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BitmapCache implements Disposable {

	public int maxSize;
	public Map<Integer, Bitmap> bitmaps;
	public List<Integer> recentKeys;

	public BitmapCache(int maxSize) {
		this.maxSize = maxSize;
	}

	public void put(int key, Bitmap bitmap) {

		bitmaps.put(key, bitmap);

		int currentIndex = recentKeys.indexOf(key);

		if (currentIndex != -1)
			recentKeys.remove(currentIndex);

		recentKeys.add(0, key);

		// With maxSize 2, putting keys 1, 2 and 3 leaves recentKeys as [3, 2, 1]. The map size of
		// 3 exceeds 2, so key 1 is removed from both collections. Re-putting an existing key only
		// reorders it, because the map size does not grow.
		if (bitmaps.size() > maxSize) {
			int removeKey = recentKeys.remove(recentKeys.size() - 1);
			bitmaps.remove(removeKey);
		}
	}
	
	public void clear(){
		recentKeys.clear();
		bitmaps.clear();
	}

	public Bitmap get(int key) {

		Bitmap ret = bitmaps.get(key);

		if (ret != null) {

			int currentIndex = recentKeys.indexOf(key);

			if (currentIndex != -1) {
				recentKeys.remove(currentIndex);
				recentKeys.add(0, key);
			}
		}
		return ret;
	}

	public void initialize() {

		bitmaps = new HashMap<Integer, Bitmap>();
		bitmaps = Collections.synchronizedMap(bitmaps);

		recentKeys = new LinkedList<Integer>();
		recentKeys = Collections.synchronizedList(recentKeys);
	}

	@Override
	public void dispose() {

		recentKeys.clear();
		bitmaps.clear();
	}
}
