/*
 * Each test saves a row under a committed ticket, looks it up, and deletes what the lookup
 * returned. It then checks that a second lookup gives null.
 */
package com.garvirix.ose;

import static com.garvirix.Fixtures.fecha;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.garvirix.Application;
import com.garvirix.Fixtures;
import com.garvirix.ose.dao.IDetalleResumenDAO;
import com.garvirix.ose.dao.IOseCpeDAO;
import com.garvirix.ose.dao.IResumenDAO;
import com.garvirix.ose.entity.Ticket;

import javax.persistence.EntityManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Deletes of the rows that lookups return, outside a test transaction: each DAO call runs in its
 * own, so what a lookup returns is detached. The rows are removed afterwards.
 */
@SpringBootTest(classes = Application.class)
class DetachedDeleteTest {

	/**
	 * Differs from OseDaoTest's RUCs, since these rows are committed rather than rolled back.
	 */
	private static final String RUC = "20555000201";

	@Autowired private EntityManager em;
	@Autowired private TransactionTemplate transaction;
	@Autowired private IOseCpeDAO oseCpeDAO;
	@Autowired private IDetalleResumenDAO detalleResumenDAO;
	@Autowired private IResumenDAO resumenDAO;

	private Ticket ticket;

	@BeforeEach
	void saveTicket() {
		// The returned ticket is detached once the template commits, but it still carries the
		// generated id that the saved rows point to.
		ticket = transaction.execute(status -> Fixtures.ticket(em, RUC, fecha("2031-01-05 10:00")));
	}

	@AfterEach
	void removeRows() {
		// Rows referring to the ticket go first, so removing the ticket afterwards does not break
		// their id_ticket references.
		oseCpeDAO.deleteAll(RUC);
		detalleResumenDAO.deleteAll(RUC);
		resumenDAO.deleteAll(RUC);
		// A bulk JPQL delete on the entity name Ticket, matched on its numRuc property.
		transaction.executeWithoutResult(status -> em.createQuery("DELETE FROM Ticket WHERE numRuc=:ruc").setParameter("ruc", RUC).executeUpdate());
	}

	@Test
	void aLookedUpDocumentIsDeleted() {
		oseCpeDAO.save(Fixtures.oseCpe(ticket, "01", "F001", "1", "2031-01-05"));
		oseCpeDAO.delete(oseCpeDAO.getOseCpe("01", RUC, "F001", "1"));
		assertNull(oseCpeDAO.getOseCpe("01", RUC, "F001", "1"));
	}

	@Test
	void aLookedUpSummaryDetailIsDeleted() {
		detalleResumenDAO.save(Fixtures.detalle(ticket, "1"));
		detalleResumenDAO.delete(detalleResumenDAO.getDetalleResumen("03", RUC, "B001", "1", "3"));
		assertNull(detalleResumenDAO.getDetalleResumen("03", RUC, "B001", "1", "3"));
	}

	@Test
	void aLookedUpSummaryIsDeleted() {
		resumenDAO.save(Fixtures.resumen(ticket));
		resumenDAO.delete(resumenDAO.getResumen(RUC, "RC", "20310105", "1"));
		assertNull(resumenDAO.getResumen(RUC, "RC", "20310105", "1"));
	}
}
