/*
 * Stores the heap in an array created on first add with 4 slots and doubled when full. add appends
 * and sifts up, removeAt fills the hole with the last item and sifts it up or down, and poll
 * removes the root; once an item is placed, each move goes through swap, which keeps every item's
 * stored index equal to its slot. Only poll is synchronized; the other methods take no lock.
 */
package app.scheduling;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

/** Binary min-heap ordered by the items' natural order; each item tracks its own index. */
public class PriorityHeap<T extends HeapNode & Comparable<? super T>> {
  private volatile int _size = 0;

  public T[] items;

  public final T peek() {
    T[] items = this.items;
    // Null before the first add; once the heap empties, slot 0 has been cleared, so this returns
    // null then too.
    if (items == null) {
      return null;
    }
    return items[0];
  }

  public final void add(T item) {
    item.setHeap(this);

    T[] items = this.items;

    if (items == null) {
      items = (T[]) new HeapNode[4];
      this.items = items;
    } else if (_size >= items.length) {
      // With 4 slots full, the fifth add copies to 8 slots, then to 16 on the ninth, and so on.
      items = Arrays.copyOf(items, _size * 2);
      Intrinsics.checkNotNullExpressionValue(items, "java.util.Arrays.copyOf(this, newSize)");
      this.items = items;
    }
    items[_size] = item;
    item.setIndex(_size);
    _size = _size + 1;

    this.siftUp(_size - 1);
  }

  public final void swap(int i, int j) {
    T[] items = this.items;

    Intrinsics.checkNotNull(items);

    T iItem = items[j];
    Intrinsics.checkNotNull(iItem);
    T jItem = items[i];
    Intrinsics.checkNotNull(jItem);

    items[i] = iItem;
    items[j] = jItem;

    iItem.setIndex(i);
    jItem.setIndex(j);
  }

  public final void siftUp(int index) {
    int position = index;

    while (position > 0) {
      T[] items = this.items;
      Intrinsics.checkNotNull(items);

      // The parent of slot p is (p - 1) / 2, so slots 1 and 2 share parent 0 and slot 5 has parent
      // 2.
      int parentIndex = (position - 1) / 2;
      T parent = items[parentIndex];
      Intrinsics.checkNotNull(parent);

      T item = items[position];
      Intrinsics.checkNotNull(item);

      // Ties stop the climb, so an equal item stays below the one already there.
      if (parent.compareTo(item) <= 0) {
        break;
      }

      this.swap(position, parentIndex);

      position = parentIndex;
    }
  }

  public final T removeAt(int index) {
    T[] items = this.items;
    Intrinsics.checkNotNull(items);

    // After the decrement _size is the last occupied slot; swapping that item into index leaves
    // the removed item at _size, outside the range the sifting looks at.
    _size = _size - 1;
    if (index < _size) {
      this.swap(index, _size);

      int minParentIndex = (index - 1) / 2;
      boolean sifted = false;

      if (index > 0) {
        T item = items[index];
        Intrinsics.checkNotNull(item);
        T parent = items[minParentIndex];
        Intrinsics.checkNotNull(parent);
        // With 6 items, removing slot 1 moves the item from slot 5 there; if it is smaller than
        // slot 0 it can only move up, otherwise it may need to move down.
        if (item.compareTo(parent) < 0) {
          this.swap(index, minParentIndex);
          this.siftUp(minParentIndex);
          sifted = true;
        }
      }

      if (!sifted) {
        int position = index;
        while ((position * 2) + 1 < _size) {
          T[] pastItems = this.items;
          Intrinsics.checkNotNull(pastItems);

          // Picks the smaller child, the left one on ties, and stops once the item is no larger
          // than it.
          int smallerChildIndex = (position * 2) + 1;
          int rightChildIndex = smallerChildIndex + 1;
          if (rightChildIndex < _size) {
            T rightChild = pastItems[rightChildIndex];
            Intrinsics.checkNotNull(rightChild);
            T leftChild = pastItems[smallerChildIndex];
            Intrinsics.checkNotNull(leftChild);
            if (rightChild.compareTo(leftChild) < 0) {
              smallerChildIndex = rightChildIndex;
            }
          }

          T item = pastItems[position];
          Intrinsics.checkNotNull(item);
          T smallerChild = pastItems[smallerChildIndex];
          Intrinsics.checkNotNull(smallerChild);
          if (item.compareTo(smallerChild) <= 0) {
            break;
          }

          this.swap(position, smallerChildIndex);
          position = smallerChildIndex;
        }
      }
    }

    T removedItem = items[_size];
    Intrinsics.checkNotNull(removedItem);

    // Clearing heap, index and the slot leaves the removed item reporting no heap and no position.
    removedItem.setHeap(null);
    removedItem.setIndex(-1);
    items[_size] = null;

    return removedItem;
  }

  public final synchronized T poll() {
    T item = null;
    if (_size > 0) {
      item = this.removeAt(0);
    }
    return item;
  }

  public final boolean isEmpty() {
    return (this._size == 0);
  }
}
