/*
 * Declares data access over an ORMLite Dao: queries of all rows, by a Where clause or by one field
 * value, a count by field, and insert, update and delete of items.
 */
package com.obdevo.tv.business.file.interfaces;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public interface FileDao
{
	Dao getDao();

	List queryAll() throws SQLException;

	List query(Where where) throws SQLException;

	List queryByField(String field, Object value) throws SQLException;

	long countByField(String field, Object value) throws SQLException;

	int insert(Object item) throws SQLException;

	int update(Object item) throws SQLException;

	int delete(Object item) throws SQLException;
}
