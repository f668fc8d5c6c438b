package app.scheduling;

import java.util.Arrays;

/** Binary min-heap ordered by the items' natural order; each item tracks its own index. */
public class PriorityHeap<T extends HeapNode & Comparable<? super T>> {
  private volatile int _size = 0;

  public T[] items;

  public final T peek() {
    T[] items = this.items;
    if (items == null) {
      return null;
    }
    return items[0];
  }

  public final void add(T item) {
    item.setHeap(this);

    T[] items = this.items;

    if (items == null) {
      // The array is created only by the first add, with four slots, so peek returns null on a
      // heap that has never held an item.
      items = (T[]) new HeapNode[4];
      this.items = items;
    } else if (_size >= items.length) {
      // A full array doubles its capacity, for example 4 to 8 to 16.
      items = Arrays.copyOf(items, _size * 2);
      va.b_2.i(items, "java.util.Arrays.copyOf(this, newSize)");
      this.items = items;
    }
    items[_size] = item;
    // Each item stores its own slot so that removeAt can be called with the item's index.
    item.setIndex(_size);
    _size = _size + 1;

    this.siftUp(_size - 1);
  }

  /**
   * Swaps two slots and updates the stored index of both items, so every item's index keeps
   * matching its position.
   */
  public final void swap(int i, int j) {
    T[] items = this.items;

    va.b_2.f(items);

    T iItem = items[j];
    va.b_2.f(iItem);
    T jItem = items[i];
    va.b_2.f(jItem);

    items[i] = iItem;
    items[j] = jItem;

    iItem.setIndex(i);
    jItem.setIndex(j);
  }

  public final void siftUp(int index) {
    int position = index;

    while (position > 0) {
      T[] items = this.items;
      va.b_2.f(items);

      int parentIndex = (position - 1) / 2;
      T parent = items[parentIndex];
      va.b_2.f(parent);

      T item = items[position];
      va.b_2.f(item);

      if (parent.compareTo(item) <= 0) {
        break;
      }

      this.swap(position, parentIndex);

      position = parentIndex;
    }
  }

  public final T removeAt(int index) {
    T[] items = this.items;
    va.b_2.f(items);

    _size = _size - 1;
    if (index < _size) {
      this.swap(index, _size);

      // The last item now sits at index and may need to move up or down; its parent is (index - 1)
      // / 2, for example 5 gives 2.
      int minParentIndex = (index - 1) / 2;
      boolean sifted = false;

      if (index > 0) {
        T item = items[index];
        va.b_2.f(item);
        T parent = items[minParentIndex];
        va.b_2.f(parent);
        if (item.compareTo(parent) < 0) {
          this.swap(index, minParentIndex);
          this.siftUp(minParentIndex);
          sifted = true;
        }
      }

      if (!sifted) {
        int position = index;
        // This sifts down and stops once the position has no left child below _size.
        while ((position * 2) + 1 < _size) {
          T[] pastItems = this.items;
          va.b_2.f(pastItems);

          int smallerChildIndex = (position * 2) + 1;
          int rightChildIndex = smallerChildIndex + 1;
          if (rightChildIndex < _size) {
            T rightChild = pastItems[rightChildIndex];
            va.b_2.f(rightChild);
            T leftChild = pastItems[smallerChildIndex];
            va.b_2.f(leftChild);
            if (rightChild.compareTo(leftChild) < 0) {
              smallerChildIndex = rightChildIndex;
            }
          }

          T item = pastItems[position];
          va.b_2.f(item);
          T smallerChild = pastItems[smallerChildIndex];
          va.b_2.f(smallerChild);
          if (item.compareTo(smallerChild) <= 0) {
            break;
          }

          this.swap(position, smallerChildIndex);
          position = smallerChildIndex;
        }
      }
    }

    // After the decrement, _size is the slot that swap moved the removed item into.
    T removedItem = items[_size];
    va.b_2.f(removedItem);

    // Index -1 and a null heap mark the node as no longer in any heap; clearing the slot drops the
    // array's reference.
    removedItem.setHeap(null);
    removedItem.setIndex(-1);
    items[_size] = null;

    return removedItem;
  }

  /**
   * Returns null when the heap is empty; otherwise removes and returns the smallest item by
   * compareTo.
   */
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
