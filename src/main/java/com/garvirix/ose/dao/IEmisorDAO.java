/*
 * Declares listing, lookup by id or RUC, insertion, update and deletion of Emisor records.
 */
package com.garvirix.ose.dao;

import com.garvirix.ose.entity.Emisor;

import java.util.List;

public interface IEmisorDAO {
	List<Emisor> findAll();

	Emisor find(Long id);

	Emisor find(String ruc);

	void save(Emisor emisor);

	void update(Emisor emisor);

	void delete(Long id);
}
