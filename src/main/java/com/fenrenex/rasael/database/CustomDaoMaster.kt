/*
 * Extends the generated schema helper so that creating or upgrading the database also replays
 * versioned SQL scripts from the app assets. Each override first lets the parent do its own work,
 * then onCreate runs scripts 1 through the schema version and onUpgrade runs only those after the
 * old version.
 */
package com.fenrenex.rasael.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log

import com.fenrenex.rasael.entity.DaoMaster

class CustomDaoMaster(db: SQLiteDatabase) : DaoMaster(db) {

    class OpenHelper : DaoMaster.OpenHelper {

        private val context: Context

        constructor(context: Context, name: String, factory: SQLiteDatabase.CursorFactory? = null) : super(context, name, factory) {
            this.context = context
        }

        override fun onCreate(db: SQLiteDatabase) {
            super.onCreate(db)
            // onUpgrade does not follow onCreate, so a new database runs every script up to the
            // schema version.
            applyUpdates(db, 1, DaoMaster.SCHEMA_VERSION)
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            super.onUpgrade(db, oldVersion, newVersion)

            // Starting at oldVersion + 1 skips scripts already applied; for example, upgrading
            // from 3 to 5 runs 4.sql and then 5.sql.
            applyUpdates(db, oldVersion + 1, newVersion)
        }

        // Runs each non-empty line of assets/db/<version>.sql as a statement, with "\n" unescaped
        private fun applyUpdates(db: SQLiteDatabase, from: Int, to: Int) {

            for (version in from..to) {

                // A missing asset or a failing statement is logged and stops only that version's
                // script; statements already run stay applied, and the loop goes on to the next
                // version.
                try {
                    context
                            .assets
                            .open("db/${version}.sql")
                            .bufferedReader()
                            .readLines()
                            .forEach {
                                // Only zero-length lines are skipped, so a line holding just
                                // spaces still reaches execSQL.
                                if (it.isNotEmpty())
                                    db.execSQL(it.replace("\\n", "\n"))
                            }
                } catch (ex: Exception) {
                    Log.e("FENRENEX", "Invalid query", ex)
                }
            }
        }
    }
}
