/*
 * Visibility checks are suppressed so the tests can reach internal members of the Kotlin standard
 * library and kotlinx.coroutines, such as MapBuilder, SafeCollector, AbortFlowException and
 * SelectClause0Impl; internal coroutine API is opted into as well. Each test builds one helper
 * over real library objects and checks its results. The helpers cover map entries, weak-key
 * iteration, bottom-up directory walking, distinct and first-value flows, flow context checks,
 * select completion, lazily run coroutines, a byte buffer and a function adapter.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package com.valmenex

import com.google.common.escape.Escaper
import com.google.common.graph.EndpointPair
import com.google.common.graph.ValueGraphBuilder
import com.google.common.html.HtmlEscapers
import java.io.File
import java.io.IOException
import java.nio.file.Files
import kotlin.collections.builders.MapBuilder
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.selects.SelectClause0Impl
import kotlinx.coroutines.selects.select
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertThrows
import org.junit.Test

class CollectionFlowPiecesTest {
    @Test
    fun entrySetContainsAndRemovesEntriesOfItsBuilder() {
        val builder = MapBuilder<Int, String>()
        builder[1] = "a"
        builder[2] = "b"
        val entries = MapBuilderEntrySet(builder)
        val one = java.util.AbstractMap.SimpleEntry(1, "a")
        assertTrue(entries.contains(one))
        assertFalse(entries.contains(java.util.AbstractMap.SimpleEntry(1, "b")))
        // An element that is not a map entry simply gives false.
        assertFalse((entries as MutableSet<Any?>).contains("not an entry"))
        // Removing through the entry set removes the mapping from the builder itself.
        assertTrue(entries.remove(one))
        assertEquals(mapOf(2 to "b"), builder.toMap())
        assertEquals(listOf(2), entries.iterator().asSequence().map { it.key }.toList())
    }

    @Test
    fun weakMapIteratorSkipsCollectedKeysAndEmptySlots() {
        val live = "k1"
        val table = WeakEntryTable(3)
        // The slots are filled by hand below, so count is set by hand to match all three.
        table.count = 3
        table.keyRefs.set(0, KeyReference(live)); table.values.set(0, 1)
        // clear drops the referent as if the key had been collected, so this slot is skipped.
        table.keyRefs.set(1, KeyReference("k2").apply { clear() }); table.values.set(1, 2)
        // A ValueBox holding null counts as an empty slot, so this entry is skipped too and only
        // k1 remains.
        table.keyRefs.set(2, KeyReference("k3")); table.values.set(2, ValueBox(null))
        // Each surviving pair is mapped through the lambda, which turns k1 and 1 into k1=1.
        val seen = WeakMapIterator(table) { k, v -> "$k=$v" }.asSequence().toList()
        assertEquals(listOf("k1=1"), seen)
    }

    @Test
    fun directoryStateWalksBottomUpAndReportsAnUnlistableDirectory() {
        val dir = Files.createTempDirectory("walk").toFile()
        File(dir, "a").writeText("x")
        val left = mutableListOf<File>()
        val failed = mutableListOf<IOException>()
        val walker = FileTreeWalker(FileTreeWalker.Options(onFail = { _, e -> failed += e }, onLeave = { left += it }))
        val state = DirectoryState(walker, dir)
        // Bottom-up order: the file a comes first, then the directory itself after its children,
        // then null once the walk is done.
        assertEquals(listOf(File(dir, "a"), dir, null), listOf(state.step(), state.step(), state.step()))
        // onLeave fires once, for the directory, when the walk leaves it.
        assertEquals(listOf(dir), left)

        val notADirectory = File(dir, "a")
        // A regular file cannot be listed, so the state yields the file, then null, and hands
        // onFail an AccessDeniedException.
        val broken = DirectoryState(walker, notADirectory)
        assertEquals(listOf(notADirectory, null), listOf(broken.step(), broken.step()))
        assertTrue(failed.single() is AccessDeniedException)
    }

    @Test
    fun distinctFlowDropsRepeatsAndRefCollectorKeepsTheFirst() = runBlocking {
        // Only consecutive repeats are dropped, so 1,1,2,2,1 becomes 1,2,1.
        assertEquals(listOf(1, 2, 1), DistinctFlow(flowOf(1, 1, 2, 2, 1)).toList())

        val ref = Ref.ObjectRef<Any?>()
        val emitted = mutableListOf<Any?>()
        val collector = RefCollector(ref)
        // RefCollector stores the first value and throws an AbortFlowException to stop upstream,
        // so onEach sees only 1.
        val e = assertThrows(AbortFlowException::class.java) {
            runBlocking { flowOf(1, 2, 3).onEach { emitted += it }.collect(collector) }
        }
        // The exception names the collector that aborted as its owner.
        assertTrue(e.owner === collector)
        assertEquals(1, ref.element)
        assertEquals(listOf<Any?>(1), emitted)
    }

    private fun check(collectContext: CoroutineContext, emitContext: CoroutineContext): Any? {
        val step = FlowContextCheck(SafeCollector(FlowCollector<Any?> {}, collectContext), 3)
        // Folds each element of the emit context through the check, starting from 0; a matching
        // context returns the element count.
        return emitContext.fold<Any?>(0) { count, element -> step.invoke(count, element) }
    }

    @Test
    fun flowContextCheckCountsMatchingElementsAndRejectsAnotherCoroutine() {
        val ctx = Job() + Dispatchers.Unconfined
        // The context has two elements, a Job and a dispatcher, so the count is 2.
        assertEquals(2, check(ctx, ctx))
        // An emit context with a different Job is rejected with the flow-invariant message.
        val e = assertThrows(IllegalStateException::class.java) { check(ctx, Job() + Dispatchers.Unconfined) }
        assertTrue(e.message!!.startsWith("Flow invariant is violated"))
        runBlocking {
            val outer = coroutineContext
            // coroutineScope runs under a child of the outer Job; the check accepts it and still
            // returns the outer context's element count.
            coroutineScope { assertEquals(outer.fold(0) { n, _ -> n + 1 }, check(outer, coroutineContext)) }
        }
    }

    @Test
    fun selectCompletionSelectsItsClause() = runBlocking {
        val clause = TimeoutClause()
        val scope: CoroutineScope = this
        val result = select<String> {
            // The registration function launches a coroutine that runs SelectCompletion, which
            // selects this clause, so select returns the block's timed out.
            SelectClause0Impl(clause, { _, sel, _ -> scope.launch { SelectCompletion(sel, clause).run() } }).invoke { "timed out" }
        }
        assertEquals("timed out", result)
    }

    @Test
    fun coroutineTaskRunsItsBlockOnlyWhenRun() {
        var ran = false
        val block: suspend CoroutineScope.() -> Unit = { ran = true }
        // The cast is needed because CoroutineTask takes a plain Function2.
        val task = CoroutineTask(Dispatchers.Unconfined, block as Function2<Any?, Any?, Any?>)
        // Creating the task does not run its block.
        assertFalse(ran)
        // On Dispatchers.Unconfined, start runs the block at once in the caller, so ran and
        // isCompleted are true right after it returns.
        assertTrue(task.start())
        assertTrue(ran)
        assertTrue(task.isCompleted)
    }

    @Test
    fun zeroBufferAndFunctionAdapter() {
        val buffer = ZeroBuffer()
        // The array write and the single-byte write are appended in order.
        buffer.write(byteArrayOf(1, 2))
        buffer.write(3)
        assertEquals(listOf<Byte>(1, 2, 3), buffer.toByteArray().toList())

        val escaper: Escaper = HtmlEscapers.htmlEscaper()
        // With 1 and an Escaper the adapter escapes its input; below, with 0 and a graph, it
        // returns the value of the given edge.
        assertEquals("a&amp;b&lt;", FunctionAdapter(escaper, 1).apply("a&b<"))
        val graph = ValueGraphBuilder.directed().build<String, Int>()
        graph.putEdgeValue("a", "b", 5)
        assertEquals(5, FunctionAdapter(graph, 0).apply(EndpointPair.ordered("a", "b")))
    }
}
