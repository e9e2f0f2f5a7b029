/*
 * Exercises FileDownloadManagerWrapper on the Robolectric application. A file is written where
 * getExternalFile points, and moveFileToInternalStorage moves it into a subfolder under a root
 * supplied through an OutputStreamProvider, which resolves names inside a TemporaryFolder. The
 * tests check the moved path and contents, that the source is gone, a repeated call, and the
 * exception for a file that was never written.
 */
package com.ixmevel.callevel.util.download

import android.app.Application
import com.ixmevel.callevel.util.filemanagement.OutputStreamProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** A finished download is moved from the app's external downloads into its own files. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileDownloadManagerWrapperTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val wrapper = FileDownloadManagerWrapper(RuntimeEnvironment.getApplication())

    /**
     * Resolves each name under root, so the wrapper's target is that root joined with the name it
     * asks for.
     */
    private fun provider(root: File) = object : OutputStreamProvider {
        override fun getFileStreamPath(fileName: String): String = File(root, fileName).path
    }

    @Test
    fun downloadIsMovedIntoTheFolderAndAskedForAgainLater() {
        // The parent directories may not exist yet, so they are made before the file is written.
        wrapper.getExternalFile("cue.mp3").apply { parentFile?.mkdirs(); writeText("audio") }
        val internal = folder.newFolder("files")

        // The name and the subfolder decide the target, here pack/cue.mp3 under the root.
        val moved = wrapper.moveFileToInternalStorage(1L, "cue.mp3", "pack", provider(internal))

        assertEquals(File(internal, "pack/cue.mp3").path, moved.path)
        assertEquals("audio", moved.readText())
        // A move, not a copy: the external file is gone.
        assertFalse(wrapper.getExternalFile("cue.mp3").exists())
        // The external copy is gone, so a second call finds the moved file.
        assertEquals(moved.path, wrapper.moveFileToInternalStorage(1L, "cue.mp3", "pack", provider(internal)).path)
    }

    @Test(expected = IllegalStateException::class)
    fun aFileThatWasNeverDownloadedFails() {
        // The subfolder is empty here, and nothing exists at the external path for this name.
        wrapper.moveFileToInternalStorage(2L, "missing.mp3", "", provider(folder.newFolder("files")))
    }
}
