/*
 * Boots the Spring context and runs a demonstration against the database. Two taxpayers are saved
 * and one is read back by RUC. Then one voucher range is saved and two numbers are checked against
 * it, with the results printed to standard output.
 */
package com.garvirix;

import com.garvirix.sunat.dao.IContribuyenteDAO;
import com.garvirix.sunat.dao.ICpfDAO;
import com.garvirix.sunat.entity.Contribuyente;
import com.garvirix.sunat.entity.Cpf;

import java.util.Arrays;
import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Starts the DAOs and entities of com.garvirix over the PostgreSQL database of
 * application.properties. main runs a short example through them; the tests use this class as
 * their configuration without it.
 */
@SpringBootApplication
public class Application {

	/**
	 * Handed to getByRuc and esComprobanteAutorizado as their first argument.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(Application.class);

	public static void main(String[] args) {
		// Try-with-resources closes the context when the demonstration ends, even if a DAO call
		// throws.
		try (ConfigurableApplicationContext context = SpringApplication.run(Application.class, args)) {
			IContribuyenteDAO contribuyenteDAO = context.getBean(IContribuyenteDAO.class);
			contribuyenteDAO.save(Arrays.asList(contribuyente("20100000001", Contribuyente.ACTIVO),
					contribuyente("20100000002", Contribuyente.NOHABIDO)));
			System.out.println("getByRuc(20100000002): " + contribuyenteDAO.getByRuc(LOGGER, "20100000002"));

			Cpf rango = new Cpf();
			rango.setRuc("20100000001");
			rango.setCodigo("01");
			rango.setSerie("0001");
			rango.setInicio("1");
			rango.setFin("500");
			ICpfDAO cpfDAO = context.getBean(ICpfDAO.class);
			cpfDAO.save(Collections.singletonList(rango));
			// 250 lies inside the saved range 1 to 500, and 501 is one past its end; the series
			// goes in as "1" though the range was saved as "0001".
			System.out.println("esComprobanteAutorizado(01-1-250): "
					+ cpfDAO.esComprobanteAutorizado(LOGGER, "20100000001", "01", "1", "250"));
			System.out.println("esComprobanteAutorizado(01-1-501): "
					+ cpfDAO.esComprobanteAutorizado(LOGGER, "20100000001", "01", "1", "501"));
		}
	}

	/**
	 * The state is ACTIVO whatever condicion is, so the second row is active with condition
	 * NOHABIDO.
	 */
	private static Contribuyente contribuyente(String ruc, String condicion) {
		Contribuyente contribuyente = new Contribuyente();
		contribuyente.setNumeroRuc(ruc);
		contribuyente.setIndicadorEstado(Contribuyente.ACTIVO);
		contribuyente.setIndicadorCondicion(condicion);
		return contribuyente;
	}
}
