/*
 * Spring repository that reads and writes CargaPadron entities through a container-injected JPA
 * EntityManager. The two lookups return the first match or a list, and the single write method
 * runs in a transaction.
 */
package com.garvirix.ose.dao.impl;

import com.garvirix.ose.dao.ICargaPadronDAO;
import com.garvirix.ose.entity.CargaPadron;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.transaction.Transactional;

import org.springframework.stereotype.Repository;

@Repository
public class CargaPadronDAO implements ICargaPadronDAO {

	@PersistenceContext
	private EntityManager entityManager;

	@SuppressWarnings("unchecked")
	@Override
	public CargaPadron getCargaPadron(String fechaPadron, String fileName) {
		CargaPadron cargaPadron = null;
		List<?> list = entityManager.createQuery("SELECT cp FROM CargaPadron cp WHERE fechaPadron=:fechaPadron AND file_name=:fileName")
				.setParameter("fechaPadron", fechaPadron)
				.setParameter("fileName", fileName)
				.getResultList();

		if (!list.isEmpty()) {
			cargaPadron = (CargaPadron) list.get(0);
		}

		return cargaPadron;
	}

	@Transactional
	@Override
	public void save(String fechaPadron, String fileName) {
		CargaPadron cargaPadron = new CargaPadron();
		cargaPadron.setFechaPadron(fechaPadron);
		cargaPadron.setFileName(fileName);
		entityManager.persist(cargaPadron);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<CargaPadron> getCargaPadrones(String fechaPadron) {
		List<?> list = entityManager.createQuery("SELECT cp FROM CargaPadron cp WHERE fechaPadron=:fechaPadron")
				.setParameter("fechaPadron", fechaPadron)
				.getResultList();

		// Callers get a new empty list rather than null when the date has no rows.
		if (!list.isEmpty()) {
			return (List<CargaPadron>) list;
		}

		return new ArrayList<>();
	}

}
