/*
 * Runs a block while holding the write lock of a ReadWriteLock, releasing it in finally even when
 * the block throws.
 */
package lime.taxi.key.lib.service.order

import java.util.concurrent.locks.ReadWriteLock

fun withWriteLock(lock: ReadWriteLock, function: () -> Unit) {
    runUnderWriteLock(lock, function)
}

private fun <T> runUnderWriteLock(lock: ReadWriteLock, function: () -> T) {
    lock.writeLock().lock()
    try {
        function()
    } finally {
        lock.writeLock().unlock()
    }
}
