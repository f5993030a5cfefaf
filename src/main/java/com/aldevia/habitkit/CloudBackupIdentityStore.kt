/*
 * Keeps one random identity per directory in a file named identity, as exactly 32 lowercase hex
 * characters. Reads and creation run under a lock on this object. The channel handler takes the
 * same lock when it deletes the file, so a reset cannot interleave with a read or a creation.
 */
package com.aldevia.habitkit

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.UUID
import java.util.regex.Pattern

object CloudBackupIdentityStore {
    fun read(directory: File, create: Boolean): String? =
        synchronized(this) {
            val file = File(directory, "identity")
            if (file.exists()) {
                return InputStreamReader(FileInputStream(file), Charsets.UTF_8).use {
                    it.readText().also { value ->
                        if (!Pattern.compile("^[a-f0-9]{32}$").matcher(value).matches()) {
                            throw IOException("Invalid local backup identity")
                        }
                    }
                }
            }

            if (!create) return null
            if (!directory.isDirectory && !directory.mkdirs()) {
                throw IOException("Backup identity directory unavailable")
            }
            // A UUID string has 36 characters including four hyphens, so removing them leaves the
            // 32 lowercase hex digits that the read check accepts.
            val value = UUID.randomUUID().toString().replace("-", "")
            val temporary = File.createTempFile("identity-", ".tmp", directory)
            try {
                FileOutputStream(temporary).use {
                    it.write(value.toByteArray(Charsets.UTF_8))
                    it.fd.sync()
                }
                if (!temporary.renameTo(file)) {
                    throw IOException("Cannot persist backup identity")
                }
            } finally {
                // After a successful rename the temporary name no longer exists, so this only
                // removes a leftover when writing or renaming failed.
                temporary.delete()
            }
            value
        }

}
