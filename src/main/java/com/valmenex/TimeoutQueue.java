package com.valmenex;

/**
 * A binary min-heap of timeouts ordered by timeoutAt. It is 1-based: nodes[1] is the earliest and
 * slot 0 stays empty.
 */
public final class TimeoutQueue {
    public int size;
    public AsyncTimeout[] nodes = new AsyncTimeout[8];

    /** Puts node at position i and moves it up past later parents. */
    public void siftUp(AsyncTimeout node, int i) {
        while (i > 1) {
            AsyncTimeout parent = nodes[i / 2];
            if (parent.timeoutAt - node.timeoutAt <= 0L) {
                break;
            }
            nodes[i] = parent;
            parent.index = i;
            i /= 2;
        }
        nodes[i] = node;
        node.index = i;
    }

    private void siftDown(AsyncTimeout node, int i) {
        while (2 * i <= size) {
            int child = 2 * i;
            if (child < size && nodes[child + 1].timeoutAt - nodes[child].timeoutAt < 0L) {
                child++;
            }
            if (node.timeoutAt - nodes[child].timeoutAt <= 0L) {
                break;
            }
            nodes[i] = nodes[child];
            nodes[i].index = i;
            i = child;
        }
        nodes[i] = node;
        node.index = i;
    }

    public void remove(AsyncTimeout node) {
        int i = node.index;
        AsyncTimeout last = nodes[size];
        nodes[size] = null;
        size--;
        node.index = 0;
        if (last != node) {
            siftDown(last, i);
            siftUp(last, last.index);
        }
    }
}
