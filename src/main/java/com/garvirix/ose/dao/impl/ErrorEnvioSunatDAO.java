/*
 * Spring repository that fetches ErrorEnvioSunat entities whose response date equals a given day,
 * using an injected JPA EntityManager.
 */
package com.garvirix.ose.dao.impl;

import com.garvirix.ose.dao.IErrorEnvioSunatDAO;
import com.garvirix.ose.entity.ErrorEnvioSunat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Repository;

@Repository
public class ErrorEnvioSunatDAO implements IErrorEnvioSunatDAO {

	@PersistenceContext
	private EntityManager entityManager;

	public static Date StrToDate(String fecha) throws ParseException {
		// A new SimpleDateFormat is built on each call, so no formatter instance is shared between
		// threads.
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		return sd.parse(fecha);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ErrorEnvioSunat> getErrores(String fecha) throws ParseException {
		// The yyyy-MM-dd input is joined with a zero time and then parsed; input that does not
		// parse throws ParseException, and the query matches only that exact instant.
		Date fechaRespuesta = StrToDate(fecha + " 00:00:00");
		List<?> list = entityManager.createQuery("SELECT e FROM ErrorEnvioSunat e where fecha_respuesta=:fechaRespuesta")
				.setParameter("fechaRespuesta", fechaRespuesta)
				.getResultList();

		if (!list.isEmpty()) {
			return (List<ErrorEnvioSunat>) list;
		}

		return new ArrayList<>();
	}

}
