/*
 * Writes a list of files into one zip archive, wrapped in a Single that runs when subscribed and
 * emits the output file or the error.
 */
package sk.calmetia.util

import io.reactivex.Single
import io.reactivex.SingleOnSubscribe

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

import org.apache.commons.io.FileUtils

class Zipper {
    companion object {
        @JvmStatic
        fun zip(files: List<File>, outputFile: File): Single<File> {
            // Each subscription writes the archive again and overwrites the output file.
            return Single.create(SingleOnSubscribe<File> { emitter ->
                try {
                    // use closes the overall output, also when a file fails.
                    ZipOutputStream(BufferedOutputStream(FileOutputStream(outputFile))).use { output ->
                        files.filter { it.exists() }.forEach { f ->

                            val zipEntry = ZipEntry(f.name)
                            // Entries are named by file name only, so two inputs with the same
                            // name make putNextEntry throw, and the Single fails.
                            output.putNextEntry(zipEntry)
                            // Write the contents.
                            output.write(FileUtils.readFileToByteArray(f))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    emitter.onError(e)
                    // Returning here stops onSuccess from running after onError.
                    return@SingleOnSubscribe
                }
                emitter.onSuccess(outputFile)
            })
        }
    }
}
